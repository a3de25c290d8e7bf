/*
 * Scans the public Pictures and DCIM directories, including subfolders, for .jpg, .jpeg and .png
 * files, shows them in a grid, and returns the tapped file's path to the caller. onCreate runs
 * initView, initInstance and initListener in that order. The grid must exist before the adapter is
 * set, and listPath is filled before the adapter wraps it. The result is a one-element string list
 * under the choicePicture extra, sent with RESULT_OK.
 */
package com.raldeno.artifact.album;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.raldeno.artifact.R;
import com.raldeno.artifact.base.BaseActivity;
import com.raldeno.artifact.utility.MkIgUtility;
import com.raldeno.artifact.utility.ToastUtility;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择手机中的图片（图片、相机目录），返回 "choicePicture"：所选图片路径
 */
public class PicturePickActivity extends BaseActivity {
    /**
     * Extra key for the returned path; callers read it with getStringArrayListExtra.
     */
    private static final String CHOICE_PICTURE = "choicePicture";
    private GridView gvPicture;
    private ArrayList<String> listPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_pick);
        initView();
        initInstance();
        initListener();
    }

    private void initView() {
        gvPicture = (GridView) findViewById(R.id.gvPicture);
        setTitleText("选择图片");
    }

    private void initInstance() {
        listPath = new ArrayList<String>();
        // Pictures is scanned before DCIM, so its images appear first in the grid. A missing or
        // unreadable directory adds nothing.
        findPicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        findPicture(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        // An empty result only shows a toast; the grid still gets an adapter, just with no items.
        if (listPath.isEmpty()) {
            ToastUtility.showToast(context, "手机中没有图片");
        }
        final MkIgUtility iu = new MkIgUtility(context);
        gvPicture.setAdapter(new ArrayAdapter<String>(context, R.layout.item_picture, listPath) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled cell when one is given. Both branches cast to ImageView, so
                // the root of item_picture must be an ImageView.
                ImageView igPicture = (ImageView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_picture, parent, false));
                iu.ShowHttpImage(igPicture, "file://" + getItem(position), null);
                return igPicture;
            }
        });
    }

    private void initListener() {
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Wrapped in a list, so callers receive an ArrayList holding one path.
                ArrayList<String> choice = new ArrayList<String>();
                choice.add(listPath.get(position));
                Intent intent = new Intent();
                intent.putStringArrayListExtra(CHOICE_PICTURE, choice);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void findPicture(File dir) {
        // listFiles returns null when the path is not a directory or cannot be read, which ends
        // this branch of the recursion.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-cased so that names like IMG.JPG and photo.Png also pass the suffix test.
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                findPicture(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                listPath.add(file.getPath());
            }
        }
    }
}
