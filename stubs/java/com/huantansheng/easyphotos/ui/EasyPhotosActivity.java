// Stand-in for EasyPhotos' album screen: lists the image files of the pictures folders, the user ticks up to the
// allowed count and "完成" returns them as Photo list in extra "keyOfEasyPhotosResult".
package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPhotosActivity extends Activity {
    public static final String EXTRA_MAX = "keyOfEasyPhotosMax";
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    private final List<File> files = new ArrayList<>();
    private ListView listView;
    private int max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        // Images come only from these two Pictures folders, each sorted newest first, rather than
        // from the media store the library's album queries.
        collect(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        List<String> names = new ArrayList<>();
        for (File f : files) {
            names.add(f.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Only file names are shown, in a plain checkable list, where the library shows a
        // thumbnail grid grouped by album.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listView.getCheckedItemCount() > max) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(EasyPhotosActivity.this, "最多只能选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
            }
        });
        root.addView(done);
        root.addView(listView, new LinearLayout.LayoutParams(-1, 0, 1));
        setContentView(root);
    }

    private void collect(File dir) {
        File[] list = dir == null ? null : dir.listFiles();
        if (list == null) {
            return;
        }
        Arrays.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        for (File f : list) {
            String n = f.getName().toLowerCase();
            if (f.isFile() && (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp") || n.endsWith(".gif"))) {
                files.add(f);
            }
        }
    }

    private void finishWithResult() {
        ArrayList<Photo> photos = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                File f = files.get(i);
                photos.add(new Photo(f.getName(), Uri.fromFile(f), f.getAbsolutePath()));
            }
        }
        Intent data = new Intent();
        data.putParcelableArrayListExtra(RESULT_PHOTOS, photos);
        setResult(RESULT_OK, data);
        finish();
    }
}
