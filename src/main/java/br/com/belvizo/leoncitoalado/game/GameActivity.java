package br.com.belvizo.leoncitoalado.game;

import android.content.Intent;
import android.view.View;

import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.leoncitoalado.Application;
import br.com.belvizo.leoncitoalado.R;

/**
 * Game menu. Each button's tag (letter, shape or color) is the "tipo" that GamePlayActivity
 * plays.
 */
public class GameActivity extends ZUActivity {

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_game;
    }

    @Override
    public void onResume() {
        super.onResume();
        enableImmersiveMode(getWindow().getDecorView());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The music plays while the menu has focus, and pauses when it is left, for a game or home.
        if (hasFocus) {
            if (Application.getMusicVolumeEnabled()) {
                Application.playSoundGameBg();
            }
        } else {
            Application.pauseSoundGameBg();
        }
    }

    public void onClickPlay(View view) {
        Intent i = new Intent(this, GamePlayActivity.class);
        i.putExtra("tipo", (String) view.getTag());
        startActivity(i);
    }

    public void onClickBack(View view) {
        onBackPressed();
    }
}
