/*
 * Shows one BaseModel as a detail page, taken from the launching Intent: the "data" extra fills
 * the title and content, and the "type" extra decides whether the picture is shown. The list
 * adapters start it with type 1 to show the picture and type 2 to hide it.
 */
package com.obnenex.android.balbo.shell.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnenex.android.balbo.shell.R;
import com.obnenex.android.balbo.shell.model.BaseModel;
import com.obnenex.android.balbo.shell.util.Util;

public class DetailActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xgwg_detail_activity);
        // The back control only closes this screen, which returns to whichever screen started it.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleTv = findViewById(R.id.app_bar_title);
        TextView contentTv = findViewById(R.id.detail_content);
        ImageView pic = findViewById(R.id.detail_iv);
        Util.setImageRound(pic,20);
        Intent intent = getIntent();
        BaseModel baseModel = (BaseModel) intent.getSerializableExtra("data");
        // If the type extra is absent it reads as 0, which matches no case below, so the image
        // keeps the visibility set by the layout.
        int type = intent.getIntExtra("type", 0);
        // Without a "data" extra nothing is filled in, and the title and content stay as the
        // layout has them.
        if (baseModel != null) {
            switch (type){
                case 1:
                    pic.setVisibility(View.VISIBLE);
                    pic.setBackgroundResource(Util.getResource(this,baseModel.getPic()));
                    break;
                case 2:
                    pic.setVisibility(View.GONE);
                    break;
            }
            titleTv.setText(baseModel.getTitle());
            contentTv.setText(baseModel.getContent());
        }
    }
}
