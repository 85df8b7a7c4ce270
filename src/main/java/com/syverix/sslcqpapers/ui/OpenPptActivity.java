/*
 * Downloads one file from the pdfUrl extra to filePath while showing progress. It then asks the
 * system for a viewer app and closes once one has started. When the download fails or no viewer is
 * found, the screen stays open, and report shows the message both in the status text and in a long
 * toast.
 */
package com.syverix.sslcqpapers.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.Response;
import com.syverix.sslcqpapers.R;

import java.io.File;

/**
 * Downloads a file that is not yet local (extras filename, fileType, filePath, pdfUrl) from pdfUrl
 * to filePath with a progress bar, then hands it to a viewer app as the local branch does.
 */
public class OpenPptActivity extends AppCompatActivity {

    TextView txt_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_ppt);

        String url = getIntent().getStringExtra("pdfUrl");
        // A missing filePath extra makes this constructor throw, and a path with no parent
        // directory makes the mkdirs line below throw.
        final File file = new File(getIntent().getStringExtra("filePath"));
        ((TextView) findViewById(R.id.txt_ppt_name)).setText(getIntent().getStringExtra("filename"));
        txt_status = (TextView) findViewById(R.id.txt_ppt_status);
        // Creates the target's folders so the download has somewhere to write. The mkdirs result
        // is ignored, so a folder that can't be created shows up as a failed download.
        file.getParentFile().mkdirs();

        Ion.with(this).load(url)
                .progressBar((ProgressBar) findViewById(R.id.progress_ppt))
                .write(file)
                .withResponse()
                .setCallback(new FutureCallback<Response<File>>() {
                    @Override
                    public void onCompleted(Exception e, Response<File> result) {
                        // A server error answer is written to the file too, so its code is checked.
                        if (e != null || result.getException() != null || result.getHeaders().code() != 200) {
                            file.delete();
                            report("Download failed");
                        } else {
                            open(file);
                        }
                    }
                });
    }

    void open(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The resolveActivity check reports the common no-viewer case without raising an
        // exception. The catch below covers a viewer that goes away between that check and the
        // start.
        intent.setDataAndType(Uri.fromFile(file), "application/*");
        if (intent.resolveActivity(getPackageManager()) == null) {
            report("No app can open this file");
            return;
        }
        try {
            startActivity(intent);
            // Finishing only after a successful start keeps the screen and its message when
            // opening fails.
            finish();
        } catch (ActivityNotFoundException e) {
            report("No app can open this file");
        }
    }

    void report(String msg) {
        txt_status.setText(msg);
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
