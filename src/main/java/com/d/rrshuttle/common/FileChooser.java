/*
 * Lists PDF files found through the MediaStore files table and returns the chosen one to the
 * calling Activity. onCreate queries the external volume, and getPDFFile turns matching rows into
 * Item entries shown through FileArrayAdapter. A tap on a row puts the directory and file path
 * into the result Intent and finishes. Callers should start it for a result and read the GetPath
 * and GetFileName extras.
 */
package com.d.rrshuttle.common;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ListView;

import com.d.rrshuttle.R;
import com.d.rrshuttle.adapter.FileArrayAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileChooser extends ListActivity {

    private File currentDir;
    private FileArrayAdapter adapter;

    List<Item> fls = new ArrayList<>();
    ArrayList<String> pdfFilePathList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // This is only the external storage root, and it is returned as GetPath wherever the
            // chosen file actually lives.
            currentDir = Environment.getExternalStorageDirectory();
            getPDFFile("external");
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }


    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        try {
            super.onListItemClick(l, v, position, id);
            onFileClick(position);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void onFileClick(Integer position) {
        try {
            Intent intent = new Intent();
            intent.putExtra("GetPath", currentDir.toString());
            // The adapter's Item at the tapped position supplies the path sent back as
            // GetFileName.
            intent.putExtra("GetFileName", adapter.getItem(position).getPath());
            setResult(RESULT_OK, intent);
            finish();
        }
        catch (Exception ex){
            ex.printStackTrace();
        }

    }

    void getPDFFile(String path)
    {
       try {
           List<Item> dir = new ArrayList<>();
           setTitle("Select PDF");

           // Selects rows whose MIME type equals the type MimeTypeMap gives for "pdf"; the null
           // projection returns every column.
           Cursor mCursor = getContentResolver().query(
                   MediaStore.Files.getContentUri(path),
                   null,MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                   new String[] {
                           MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")},
                   null);

           ArrayList<String> pdfFileNamesList = new ArrayList<>();

           // If the query returns null, moveToNext throws and the catch leaves the screen without
           // an adapter.
           while(mCursor.moveToNext()) {
               // Rows are also kept only if their path contains ".pdf" anywhere. A path like
               // report.pdf.bak would therefore pass if its MIME type matched.
               if (mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)).contains(".pdf")) {
                   pdfFilePathList.add(mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));

                   // The shown name is TITLE with ".pdf" appended, so a title of invoice appears
                   // as invoice.pdf.
                   fls.add(new Item(mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.TITLE)) + ".pdf", " Byte",
                           "", mCursor.getString(mCursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)), "file_icon"));

               }
           }
           Collections.sort(dir);
           // dir is still empty here, so the final order comes from Item's natural ordering of
           // fls. Because fls is a field, a second call would append the same files again.
           Collections.sort(fls);
           dir.addAll(fls);
           adapter = new FileArrayAdapter(FileChooser.this, R.layout.file_view, dir);
           this.setListAdapter(adapter);
           Log.d("D.RRShuttle", "pdfFile" + pdfFileNamesList.toString());
       }
       catch (Exception ex){
           ex.printStackTrace();
       }
    }
 }
