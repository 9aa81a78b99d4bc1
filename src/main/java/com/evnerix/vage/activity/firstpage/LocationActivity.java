/*
 * Shows the city names from a string resource in a simple list. When one is tapped, it returns
 * that name to the caller as the "currentCity" extra with RESULT_OK and closes. Leaving with back
 * sets no result, so the caller gets RESULT_CANCELED.
 */
package com.evnerix.vage.activity.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evnerix.vage.R;
import com.evnerix.vage.activity.BaseActivity;

/**
 * Lists the cities; the tapped one goes back to the home page as "currentCity".
 */
public class LocationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        final String[] cities = getResources().getStringArray(R.array.cities);
        ListView cityList = (ListView) findViewById(R.id.city_list);
        cityList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, cities));
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same array the adapter shows, so the returned name is
                // always the tapped row's.
                setResult(RESULT_OK, new Intent().putExtra("currentCity", cities[position]));
                finish();
            }
        });
    }
}
