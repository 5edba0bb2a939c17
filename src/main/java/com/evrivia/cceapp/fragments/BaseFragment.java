/*
 * Shared base for the data-entry fragments. Subclasses assign activity and rootView during their
 * own setup, and the keyboard and toast helpers read those fields, so the helpers belong after
 * that setup. The listener is the way back to the host activity: setListener installs it and
 * onDetach clears it. saveBitmap writes an image as a PNG into an app folder on external storage
 * and returns the file's path.
 */
package com.evrivia.cceapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.evrivia.cceapp.model.CropRecord;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BaseFragment extends Fragment{
    Activity activity;
    View rootView;
    /**
     * Host callbacks; null until setListener is called and again after onDetach.
     */
    OnFragmentActionListener listener;

    public void setListener(OnFragmentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference means a detached fragment no longer holds its former host.
        listener = null;
    }

    /**
     * Builds the path <external storage>/EvriVia/<name>.png, so name "plot7" gives
     * .../EvriVia/plot7.png. A file with the same name is replaced. Null is returned only when the
     * output stream cannot be opened.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        File file;
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EvriVia";
        File myDir = new File(root);

        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        file = new File(myDir, name + ".png");

        // An existing file is deleted and recreated empty before the stream opens. Failures here
        // are only logged, and the write still goes ahead.
        if (file.exists()) {
            file.delete();
            file = new File(myDir, name + ".png");
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // No stream, no photo: null tells the caller nothing was saved.
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.PNG, 85, out);

        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Once the stream is open the absolute path is returned, even when writing failed, since
        // those failures are only logged.
        return file.getAbsolutePath();
    }


    public void hideKeyboard(){
        try {
            // Hide the keyboard for the focused view
            View view = rootView.findFocus();
            // If nothing has focus, or activity is unset, the exception is caught and logged and
            // the keyboard stays as it is.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void showToast(String msg){
        try {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The fragments here call onSaved after storing a record and onPreviousPage for the back
     * button.
     */
    public interface OnFragmentActionListener {
        void onSaved(CropRecord cropRecord);
        void onPreviousPage();
        void onCompleted();
    }
}
