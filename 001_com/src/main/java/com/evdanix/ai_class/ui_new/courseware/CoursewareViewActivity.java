package com.evdanix.ai_class.ui_new.courseware;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;

/**
 * Route 61569, opened by the courseware dialogs' "查看": shows a downloaded courseware file (PDF) page under page,
 * with its name as the title in the action bar. Extras: fileName, filePath, source.
 */
public class CoursewareViewActivity extends AppCompatActivity {
    public static final int ROUTE = 61569;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("fileName"));
        LinearLayout pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(pages);
        setContentView(scroll);
        int width = getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor file = ParcelFileDescriptor.open(new File(getIntent().getStringExtra("filePath")),
                ParcelFileDescriptor.MODE_READ_ONLY); PdfRenderer renderer = new PdfRenderer(file)) {
            for (int i = 0; i < renderer.getPageCount(); i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(),
                            Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(this);
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    pages.addView(image);
                }
            }
        } catch (IOException | RuntimeException e) {
            Toast.makeText(this, "文件无法打开", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
