package com.jalbetro.onehit.practice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;

/**
 * The mini-game screen, opened from the start-game prompt and from the "game" cell of the practice
 * tab's "my train" grid. It shows the game cover; the close icon leaves it.
 */
public class GameActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        fullScreenMode();
        ImageView cover = (ImageView) findViewById(R.id.game_cover);
        cover.setImageResource(R.mipmap.game_dia);
        findViewById(R.id.close_game).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_game:
                finish();
                break;
        }
    }
}
