/*
 * Fills a fixed 20-row list with contact_team_list_item rows, each showing the default icon and a
 * name taken by position from ContactTeamNames.names. Rows are recycled through a holder stored in
 * the view's tag.
 */
package com.evnerix.vage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnerix.vage.R;
import com.evnerix.vage.bean.ContactPersonBean;
import com.evnerix.vage.util.ContactTeamNames;

import java.util.List;

public class ContactTeamAdapter extends BaseAdapter {
    private Context context;
    private List<ContactPersonBean> contactPersons;

    public ContactTeamAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is fixed, so ContactTeamNames.names needs at least 20 entries or binding
        // position 19 throws ArrayIndexOutOfBoundsException.
        return 20;
    }

    @Override
    public Object getItem(int position) {
        // No data object backs a row; callers get null for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactTeamViewHolder holder;
        if (convertView == null) {
            // Passing the parent with false applies its layout params without attaching the view,
            // which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.contact_team_list_item, parent, false);
            holder = new ContactTeamViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ContactTeamViewHolder) convertView.getTag();
        }

        // The icon is reset on every bind, so a recycled row never keeps an earlier image.
        holder.iconView.setImageResource(R.mipmap.default_icon);
        holder.nameText.setText(ContactTeamNames.names[position]);
        return convertView;
    }

    class ContactTeamViewHolder {
        private ImageView iconView;
        private TextView nameText;
        private TextView signText;

        public ContactTeamViewHolder(View view) {
            iconView = (ImageView) view.findViewById(R.id.contact_team_icon_iv);
            nameText = (TextView) view.findViewById(R.id.contact_team_name_tv);
            signText = (TextView) view.findViewById(R.id.contact_team_sign_tv);
        }
    }
}
