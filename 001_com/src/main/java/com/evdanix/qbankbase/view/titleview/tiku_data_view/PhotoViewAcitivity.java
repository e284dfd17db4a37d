package com.evdanix.qbankbase.view.titleview.tiku_data_view;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The question bank's full-screen picture page of a title (listed among the bank's screens; the answer screens
 * count it as one of theirs for the question audio). Nothing in the program opens it or says what it is given,
 * so it shows the empty page.
 */
public class PhotoViewAcitivity extends AppCompatActivity {
}
