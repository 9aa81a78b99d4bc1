/*
 * Builds a list page of service types. On each view creation it walks the type codes from
 * onlineLolType to petType, keeps those that have a name and that the subclass's lists() accepts,
 * and shows them with ApplyProjectAdapter. The list is kept in a field so a tap can map its row
 * back to the type code and send it to AptitudeActivity as the "type" extra.
 */
package com.evnerix.vage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evnerix.vage.activity.my.AptitudeActivity;
import com.evnerix.vage.adapter.ApplyProjectAdapter;
import com.evnerix.vage.bean.ApplyProjectBean;
import com.evnerix.vage.config.AppConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of ApplayProject2Activity: the service types AppConstants names, as ApplyProjectActivity
 * lists them, of one group. A row opens AptitudeActivity with its type.
 */
public abstract class ProjectTypesFragment extends Fragment implements AdapterView.OnItemClickListener {
    private List<ApplyProjectBean> projects = new ArrayList<>();

    /** Whether the type belongs on this page. */
    protected abstract boolean lists(int type);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cleared first because onCreateView runs again whenever the view is rebuilt, and every
        // row would otherwise be added twice.
        projects.clear();
        for (int type = AppConstants.onlineLolType; type <= AppConstants.petType; type++) {
            // Codes with no name are left out, so gaps in the code range show no row.
            if (AppConstants.getTypeName(type) != null && lists(type)) {
                // The icon is looked up by name, "orderbig" followed by the code, e.g. orderbig12
                // for type 12.
                projects.add(new ApplyProjectBean(AppConstants.getMipmapId("orderbig" + type),
                        AppConstants.getTypeName(type), type));
            }
        }
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ApplyProjectAdapter(projects, getActivity()));
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes projects directly, because the adapter was given this same
        // list.
        startActivity(new Intent(getActivity(), AptitudeActivity.class).putExtra("type", projects.get(position).getTypeId()));
    }
}
