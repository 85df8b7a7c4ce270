package com.syverix.sslcqpapers.pdfmodule;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syverix.sslcqpapers.R;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;

/**
 * Shows the pages of the PDF at FILE_PATH, one image per page, under its name: FILE_NAME when given
 * (the server name of a temp copy), else the file's own name. IS_TEMP and FILE_URL are passed by the
 * callers; the temp copy is removed by the list screen.
 */
public class PDFViewerInstaSync extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);

        String path = getIntent().getStringExtra("FILE_PATH");
        String name = getIntent().getStringExtra("FILE_NAME");
        // A missing path becomes an empty file name instead of a null, which File would reject.
        // Loading it then fails into the catch, and the error is shown.
        File file = new File(path == null ? "" : path);
        // An absent or empty FILE_NAME falls back to the file's own name.
        if (name == null || name.isEmpty()) {
            name = file.getName();
        }
        ((TextView) findViewById(R.id.txt_pdf_name)).setText(name);

        LinearLayout pages = (LinearLayout) findViewById(R.id.layout_pdf_pages);
        PDDocument document = null;
        try {
            // PDFBox on Android needs its resource loader set up before any document is loaded.
            PDFBoxResourceLoader.init(getApplicationContext());
            document = PDDocument.load(file);
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                // Scale 1.5 over 72-point units: a 612 × 792 point page renders to 918 × 1188 px.
                // Every page is rendered here, inside onCreate.
                Bitmap page = renderer.renderImage(i, 1.5f);
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setImageBitmap(page);
                pages.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            // Any failure, such as a missing file or a file that is not a PDF, adds the message
            // below the pages already rendered. The activity stays open.
            String msg = "Cannot open this PDF";
            TextView error = new TextView(this);
            error.setText(msg);
            pages.addView(error);
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        } finally {
            // Closing happens on both paths. The rendered bitmaps are separate objects and stay
            // shown.
            if (document != null) {
                try {
                    document.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
