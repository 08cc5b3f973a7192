package com.example.status.Activity;

import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.example.status.Util.TouchImageView;

import mahadev.mahakal.shiv.video.status.R;

public class ViewImage extends ScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_image);

        TouchImageView imageView = findViewById(R.id.imageView_view_image);
        // "path" is a local file path or an image URL; Glide loads both
        Glide.with(this).load(getIntent().getStringExtra("path")).into(imageView);
    }
}
