/*
 * Lists the files in the crash log directory, shows a file's text in a dialog when it is tapped,
 * and deletes it after a long press and a confirmation. loadData sends the directory scan to a
 * ThreadUtils worker, but the two parallel lists of names and paths, and the adapter that displays
 * the names list, are changed only on the UI thread. initViews creates the lists and the adapter,
 * and these must exist before loadLogFiles runs because it appends to them. initListeners binds
 * the ListView through ButterKnife and attaches the adapter, and onDestroy releases that binding.
 */
package com.brirovio.dd.ui.me.setting.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.brirovio.dd.storage.AppDirs;
import com.brirovio.dd.ui.base.BaseActivity;
import com.brirovio.app.util.StatusBarUtils;
import com.brirovio.app.util.ThreadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class ViewLogActivity extends BaseActivity {
    /**
     * Returned by ButterKnife.bind in initListeners and released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.lv_list)
    ListView listView;
    /**
     * Parallel lists: index i in both refers to the same file, because every add and remove
     * changes both lists at the same index. logNames is also the adapter's backing list.
     */
    private List<String> logNames, logPaths;
    private ArrayAdapter<String> logAdapter;

    /**
     * Returns true so the list treats the long press as handled.
     */
    private boolean onLogLongClick(AdapterView parent, View view, int position, long id) {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setMessage("delete this log file ?");
        // The delete action is the dialog's only button, so closing the dialog any other way keeps
        // the file. The position is captured at press time.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "delete", (dialog, which) -> {
            deleteLog(position, dialog, which);
        });
        alertDialog.show();
        return true;
    }

    private void loadLogFiles() {
        File logs = new File(AppDirs.getCrashLogDir());
        if (logs.exists()) {
            // Runs on the worker thread. File.listFiles gives no particular order, so the list
            // shows files in whatever order the file system returns them.
            File[] files = logs.listFiles();
            // The lists back the adapter, so they change on the UI thread only.
            runOnUiThread(() -> {
                // Appends without clearing first, so each call adds its entries after the ones
                // already present.
                for (File file : files) {
                    logNames.add(file.getName());
                    logPaths.add(file.getAbsolutePath());
                }
                if (logAdapter != null) {
                    logAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Reads the whole file one line at a time, ends each line with "\n", and shows the joined text
     * as the message of a plain dialog. Any exception while opening or reading is printed, and
     * then no dialog appears.
     */
    private void showLogContent(File log) {
        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(log));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(builder.toString());
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onLogItemClick(AdapterView parent, View view, int position, long id) {
        // The tapped position indexes logPaths directly because the two lists share indices.
        showLogContent(new File(logPaths.get(position)));
    }

    private void deleteLog(int position, DialogInterface dialog, int which) {
        // The same position is removed from both lists so they stay aligned. With three files,
        // deleting position 1 moves the former index 2 to index 1 in both lists.
        File log = new File(logPaths.get(position));
        log.delete();
        logPaths.remove(position);
        logNames.remove(position);
        logAdapter.notifyDataSetChanged();
    }

    @Override
    protected void loadData() {
        // Moves the directory listing off the UI thread. loadLogFiles then posts the list changes
        // back to it.
        ThreadUtils.getInstance().execute(() -> loadLogFiles());
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        logNames = new ArrayList<>();
        logPaths = new ArrayList<>();
        // The adapter keeps the logNames list itself, so changes to that list appear after
        // notifyDataSetChanged.
        logAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logNames);
    }

    @Override
    protected void initListeners() {
        // Binding must come first, because listView is used on the following lines.
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBarPadding(this, listView);
        listView.setAdapter(logAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> onLogItemClick(parent, view, position, id));
        listView.setOnItemLongClickListener((parent, view, position, id) -> onLogLongClick(parent, view, position, id));
    }

    @Override
    protected void onDestroy() {
        // Sets the listView field back to null.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain a ListView with the id lv_list.
        return R.layout.activity_view_log;
    }
}
