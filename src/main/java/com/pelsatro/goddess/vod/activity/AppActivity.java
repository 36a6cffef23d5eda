/*
 * Lists the label of every launcher activity the PackageManager reports and starts the chosen one
 * in a new task.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.sll.R;

import java.util.ArrayList;
import java.util.List;

/** The installed apps (their launcher entries) by name; OK starts one. */
public class AppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goddess_activity_app);
        final PackageManager packageManager = getPackageManager();
        // apps is final so the click listener below can read it; the query asks for activities
        // with MAIN and LAUNCHER, as a home screen does, with no extra flags.
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        // names is filled in the order of apps, so a clicked position indexes the same ResolveInfo
        // in apps.
        List<String> names = new ArrayList<String>();
        for (ResolveInfo app : apps) {
            names.add(app.loadLabel(packageManager).toString());
        }
        ListView appList = (ListView) findViewById(R.id.lv_apps);
        appList.setAdapter(new ArrayAdapter<String>(this, R.layout.chal_kind_item, R.id.tv_name, names));
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ResolveInfo app = apps.get(position);
                // The explicit package and class name pick exactly that activity;
                // FLAG_ACTIVITY_NEW_TASK starts it in its own task rather than on top of this one.
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setClassName(app.activityInfo.packageName, app.activityInfo.name)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }
}
