/*
 * Runs a drag-and-drop matching game with five draggable item images, each paired with a shadow
 * outline. startGame shuffles which item goes with which shadow, then fills the pairs with letter,
 * shape or color artwork chosen by the "tipo" intent extra, each tilted by a random angle.
 * Dragging moves an item; on release its center is tested against its own shadow, and a match
 * snaps it in place and swaps in a "done" image. Five matches show a win overlay, and a tap or a
 * three-second timer reloads the layout and runs startGame again. Background music follows window
 * focus and the lifecycle unless the user is leaving with back.
 */
package br.com.belvizo.leoncitoalado.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.leoncitoalado.Application;
import br.com.belvizo.leoncitoalado.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class GamePlayActivity extends ZUActivity {

    /**
     * Game mode read from the intent. startGame switches on it: "letter", "shape" and "color" fill
     * the board, any other value leaves the images unset, and a null value makes the String switch
     * throw NullPointerException.
     */
    private String tipo;
    /**
     * View ids of the five draggable items, in shuffled order. Position i here, in shadowsIds, and
     * in the three drawable lists all describe the same pair, and every lookup relies on that.
     */
    List<Integer> itemIds;
    /**
     * View ids of the shadow targets. Entry i is the shadow that matches itemIds entry i.
     */
    List<Integer> shadowsIds;
    /**
     * Artwork for each item, trimmed to five entries so that index i matches itemIds entry i.
     */
    List<Integer> drawableItens;
    /**
     * Shadow artwork, five entries by the time the rotation loop runs and indexed like
     * drawableItens.
     */
    List<Integer> drawableShadows;
    /**
     * Artwork shown once an item is placed correctly, read by onRightAnswer with the same index as
     * drawableItens.
     */
    List<Integer> drawableDone;
    /**
     * Set once back is pressed so the focus, pause and stop handlers leave the background music
     * playing while returning to the menu. Nothing clears it, which is fine because back finishes
     * this activity.
     */
    private boolean isGonnaBackGameMenu;
    /**
     * Count of correctly placed items. The game is won at 5, and restartGame sets it back to 0.
     */
    private int rightAnswers = 0;
    /**
     * Lets a tap on the win overlay and the three-second timer share one restart: whichever runs
     * first sets it, and the timer skips its restart if it is already true.
     */
    private boolean gameRestarted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before startGame, because startGame switches on it.
        tipo = getIntent().getStringExtra("tipo");
        startGame();
    }

    /**
     * Called from onCreate and from restartGame after the layout is inflated again, so listeners
     * and images always attach to the current views. getImagesPosition must run first, because
     * moveItens and every create method iterate itemIds and shadowsIds.
     */
    public void startGame(){
        getImagesPosition();
        moveItens();

        // Each branch fills the three drawable lists down to exactly five aligned entries, draws
        // them, and sets the matching character background.
        switch(tipo){
            case "letter":
                createLetterItens();
                ((ImageView) findViewById(R.id.gm_character_bg)).setImageResource(R.drawable.gm_character_letter);
                break;
            case "shape":
                createShapeItens();
                ((ImageView) findViewById(R.id.gm_character_bg)).setImageResource(R.drawable.gm_character_shape);
                break;
            case "color":
                createColorItens();
                ((ImageView) findViewById(R.id.gm_character_bg)).setImageResource(R.drawable.gm_character_color);
                break;
        }

    }

    /**
     * Gaining focus starts the music only when the music setting is on. Losing focus pauses it
     * unless the user is going back, so back navigation keeps the music running.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (Application.getMusicVolumeEnabled()) {
                Application.playSoundGameBg();
            }
        } else {
            if (!isGonnaBackGameMenu)
                Application.pauseSoundGameBg();
        }
    }

    @Override
    protected int getLayoutResourceId() {
        // Layout id handed to the ZUActivity base class. restartGame inflates the same layout by
        // hand.
        return R.layout.activity_gameplay;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, not only on creation, so immersive mode is set up again after
        // returning to this activity.
        enableImmersiveMode(getWindow().getDecorView());
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, but the onPause and onStop calls it causes run later on the
        // main thread. Setting the flag right after super still takes effect in time for them.
        super.onBackPressed();
        isGonnaBackGameMenu = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, stop and loss of focus can each call pauseSoundGameBg during one exit, so it may
        // run up to three times in a row.
        if (!isGonnaBackGameMenu) {
            Application.pauseSoundGameBg();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isGonnaBackGameMenu) {
            Application.pauseSoundGameBg();
        }
    }

    /**
     * Goes through onBackPressed so the on-screen back button sets the music flag the same way the
     * system back key does.
     */
    public void onClickBack(View view) {
        onBackPressed();
    }

    /**
     * Fills itemIds and shadowsIds rather than returning anything. It assumes exactly five
     * item/shadow view pairs.
     */
    private void getImagesPosition(){

        // Keeping each item id and its shadow id together in one Pair means the shuffle reorders
        // whole pairs and never breaks a match.
        List<Pair<Integer, Integer>> tmpList = new ArrayList<>();

        tmpList.add(new Pair<>(R.id.gm_item_1, R.id.gm_shadow_1));
        tmpList.add(new Pair<>(R.id.gm_item_2, R.id.gm_shadow_2));
        tmpList.add(new Pair<>(R.id.gm_item_3, R.id.gm_shadow_3));
        tmpList.add(new Pair<>(R.id.gm_item_4, R.id.gm_shadow_4));
        tmpList.add(new Pair<>(R.id.gm_item_5, R.id.gm_shadow_5));

        // The shuffled order decides which artwork each pair gets. If (item_3, shadow_3) ends up
        // first, item_3 and shadow_3 both use entry 0 of the drawable lists.
        Collections.shuffle(tmpList);

        itemIds = new ArrayList<>();
        itemIds.add(tmpList.get(0).first);
        itemIds.add(tmpList.get(1).first);
        itemIds.add(tmpList.get(2).first);
        itemIds.add(tmpList.get(3).first);
        itemIds.add(tmpList.get(4).first);

        shadowsIds = new ArrayList<>();
        shadowsIds.add(tmpList.get(0).second);
        shadowsIds.add(tmpList.get(1).second);
        shadowsIds.add(tmpList.get(2).second);
        shadowsIds.add(tmpList.get(3).second);
        shadowsIds.add(tmpList.get(4).second);
    }

    /**
     * The three lists are parallel: index k is the same colored star or heart in its plain, shadow
     * and done form.
     */
    private void createColorItens(){
        drawableItens = new ArrayList<>();
        drawableItens.add(R.drawable.gm_star_blue);
        drawableItens.add(R.drawable.gm_star_yellow);
        drawableItens.add(R.drawable.gm_star_green);
        drawableItens.add(R.drawable.gm_star_orange);
        drawableItens.add(R.drawable.gm_star_pink);
        drawableItens.add(R.drawable.gm_heart_blue);
        drawableItens.add(R.drawable.gm_heart_yellow);
        drawableItens.add(R.drawable.gm_heart_green);
        drawableItens.add(R.drawable.gm_heart_orange);
        drawableItens.add(R.drawable.gm_heart_pink);

        drawableShadows = new ArrayList<>();
        drawableShadows.add(R.drawable.gm_star_blue_shadow);
        drawableShadows.add(R.drawable.gm_star_yellow_shadow);
        drawableShadows.add(R.drawable.gm_star_green_shadow);
        drawableShadows.add(R.drawable.gm_star_orange_shadow);
        drawableShadows.add(R.drawable.gm_star_pink_shadow);
        drawableShadows.add(R.drawable.gm_heart_blue_shadow);
        drawableShadows.add(R.drawable.gm_heart_yellow_shadow);
        drawableShadows.add(R.drawable.gm_heart_green_shadow);
        drawableShadows.add(R.drawable.gm_heart_orange_shadow);
        drawableShadows.add(R.drawable.gm_heart_pink_shadow);

        drawableDone = new ArrayList<>();
        drawableDone.add(R.drawable.gm_star_blue_done);
        drawableDone.add(R.drawable.gm_star_yellow_done);
        drawableDone.add(R.drawable.gm_star_green_done);
        drawableDone.add(R.drawable.gm_star_orange_done);
        drawableDone.add(R.drawable.gm_star_pink_done);
        drawableDone.add(R.drawable.gm_heart_blue_done);
        drawableDone.add(R.drawable.gm_heart_yellow_done);
        drawableDone.add(R.drawable.gm_heart_green_done);
        drawableDone.add(R.drawable.gm_heart_orange_done);
        drawableDone.add(R.drawable.gm_heart_pink_done);

        // Removes five random entries at the same index from all three lists, leaving five aligned
        // pairs in their original relative order. The bound 10 - i shrinks as the lists shrink, so
        // the index stays valid. For example, i = 0 with nextInt(10) = 7 drops entry 7 and leaves
        // 9, and then i = 1 draws from 0 to 8.
        for(int i = 0; i < 5; i++) {
            int randomItem = new Random().nextInt(10 - i);

            drawableItens.remove(randomItem);
            drawableShadows.remove(randomItem);
            drawableDone.remove(randomItem);
        }

        for(Integer item : itemIds){
            // nextInt(30) gives 0 to 29, and odd values are negated. So 12 stays 12 and 7 becomes
            // -7, giving tilts between -29 and 28 degrees.
            float rotation = new Random().nextInt(30);

            if(rotation % 2 != 0){
                rotation = -1 * rotation;
            }

            // One matrix serves both images. setRotate replaces its contents, so the item rotation
            // does not leak into the shadow rotation.
            Matrix matrix = new Matrix();

            /* start background item */
            ImageView backgroundImage = findViewById(item);

            matrix.setRotate(rotation, backgroundImage.getWidth() / 2, backgroundImage.getHeight() / 2);

            // indexOf(item) turns the view id back into its shuffled position, which picks the
            // artwork paired with this slot.
            Bitmap image = BitmapFactory.decodeResource(getResources(), drawableItens.get(itemIds.indexOf(item)));
            Bitmap rotateImage = Bitmap.createBitmap(image, (int) backgroundImage.getX(), (int) backgroundImage.getY(), image.getWidth(), image.getHeight(), matrix, true);

            backgroundImage.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundImage.setImageBitmap(rotateImage);
            // The rotation is stored as a boxed Float, and onRightAnswer casts the tag back to
            // float. Storing an Integer instead would make that cast throw ClassCastException.
            backgroundImage.setTag(rotation);
            /* end background item */

            /* start background shadow */
            ImageView backgroundShadow = findViewById(shadowsIds.get(itemIds.indexOf(item)));

            matrix.setRotate(rotation, backgroundShadow.getWidth() / 2, backgroundShadow.getHeight() / 2);

            image = BitmapFactory.decodeResource(getResources(), drawableShadows.get(itemIds.indexOf(item)));
            rotateImage = Bitmap.createBitmap(image, (int) backgroundShadow.getX(), (int) backgroundShadow.getY(), image.getWidth(), image.getHeight(), matrix, true);

            backgroundShadow.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundShadow.setImageBitmap(rotateImage);
            // The shadow is made visible here, once its bitmap is set.
            backgroundShadow.setVisibility(View.VISIBLE);
            /* end background shadow */
        }
    }

    /**
     * The item and done lists hold 25 entries in five blocks of five, one block per vowel in the
     * order a, e, i, o, u. drawableShadows holds one entry per vowel in the same order.
     */
    private void createLetterItens() {
        drawableItens = new ArrayList<>();
        drawableItens.add(R.drawable.gm_a_blue);
        drawableItens.add(R.drawable.gm_a_green);
        drawableItens.add(R.drawable.gm_a_orange);
        drawableItens.add(R.drawable.gm_a_yellow);
        drawableItens.add(R.drawable.gm_a_pink);
        drawableItens.add(R.drawable.gm_e_blue);
        drawableItens.add(R.drawable.gm_e_green);
        drawableItens.add(R.drawable.gm_e_orange);
        drawableItens.add(R.drawable.gm_e_yellow);
        drawableItens.add(R.drawable.gm_e_pink);
        drawableItens.add(R.drawable.gm_i_blue);
        drawableItens.add(R.drawable.gm_i_green);
        drawableItens.add(R.drawable.gm_i_orange);
        drawableItens.add(R.drawable.gm_i_yellow);
        drawableItens.add(R.drawable.gm_i_pink);
        drawableItens.add(R.drawable.gm_o_blue);
        drawableItens.add(R.drawable.gm_o_green);
        drawableItens.add(R.drawable.gm_o_orange);
        drawableItens.add(R.drawable.gm_o_yellow);
        drawableItens.add(R.drawable.gm_o_pink);
        drawableItens.add(R.drawable.gm_u_blue);
        drawableItens.add(R.drawable.gm_u_green);
        drawableItens.add(R.drawable.gm_u_orange);
        drawableItens.add(R.drawable.gm_u_yellow);
        drawableItens.add(R.drawable.gm_u_pink);

        drawableShadows = new ArrayList<>();
        drawableShadows.add(R.drawable.gm_a_shadow);
        drawableShadows.add(R.drawable.gm_e_shadow);
        drawableShadows.add(R.drawable.gm_i_shadow);
        drawableShadows.add(R.drawable.gm_o_shadow);
        drawableShadows.add(R.drawable.gm_u_shadow);

        drawableDone = new ArrayList<>();
        drawableDone.add(R.drawable.gm_a_blue_done);
        drawableDone.add(R.drawable.gm_a_green_done);
        drawableDone.add(R.drawable.gm_a_orange_done);
        drawableDone.add(R.drawable.gm_a_yellow_done);
        drawableDone.add(R.drawable.gm_a_pink_done);
        drawableDone.add(R.drawable.gm_e_blue_done);
        drawableDone.add(R.drawable.gm_e_green_done);
        drawableDone.add(R.drawable.gm_e_orange_done);
        drawableDone.add(R.drawable.gm_e_yellow_done);
        drawableDone.add(R.drawable.gm_e_pink_done);
        drawableDone.add(R.drawable.gm_i_blue_done);
        drawableDone.add(R.drawable.gm_i_green_done);
        drawableDone.add(R.drawable.gm_i_orange_done);
        drawableDone.add(R.drawable.gm_i_yellow_done);
        drawableDone.add(R.drawable.gm_i_pink_done);
        drawableDone.add(R.drawable.gm_o_blue_done);
        drawableDone.add(R.drawable.gm_o_green_done);
        drawableDone.add(R.drawable.gm_o_orange_done);
        drawableDone.add(R.drawable.gm_o_yellow_done);
        drawableDone.add(R.drawable.gm_o_pink_done);
        drawableDone.add(R.drawable.gm_u_blue_done);
        drawableDone.add(R.drawable.gm_u_green_done);
        drawableDone.add(R.drawable.gm_u_orange_done);
        drawableDone.add(R.drawable.gm_u_yellow_done);
        drawableDone.add(R.drawable.gm_u_pink_done);

        // Each draw picks one color within a vowel block. For example, randomE = 7 selects the
        // third entry of the e block, gm_e_orange, so the result always contains one of each vowel
        // in shadow order.
        Random random = new Random();
        int randomA = random.nextInt(5); // 0 - 4
        int randomE = random.nextInt(5) + 5;  // 5 - 9
        int randomI = random.nextInt(5) + 10;  // 10 - 14
        int randomO = random.nextInt(5) + 15;  // 15 - 19
        int randomU = random.nextInt(5) + 20;  // 20 - 24

        List<Integer> tmp = new ArrayList<>();
        tmp.add(drawableItens.get(randomA));
        tmp.add(drawableItens.get(randomE));
        tmp.add(drawableItens.get(randomI));
        tmp.add(drawableItens.get(randomO));
        tmp.add(drawableItens.get(randomU));

        // addAll copies the chosen ids into drawableItens, so clearing tmp afterwards leaves
        // drawableItens intact and lets tmp be reused for the done list.
        drawableItens.clear();
        drawableItens.addAll(tmp);
        tmp.clear();

        // The same five indexes pick the done images, so done entry k matches item entry k.
        // drawableShadows already has five entries in vowel order and is not trimmed.
        tmp.add(drawableDone.get(randomA));
        tmp.add(drawableDone.get(randomE));
        tmp.add(drawableDone.get(randomI));
        tmp.add(drawableDone.get(randomO));
        tmp.add(drawableDone.get(randomU));

        drawableDone.clear();
        drawableDone.addAll(tmp);
        tmp.clear();

        for(Integer item : itemIds){
            // Same tilt rule as the color mode: 0 to 29 with odd values negated, so the range is
            // -29 to 28 degrees.
            float rotation = new Random().nextInt(30);

            if(rotation % 2 != 0){
                rotation = -1 * rotation;
            }

            Matrix matrix = new Matrix();

            /* start background item */
            ImageView backgroundImage = findViewById(item);

            matrix.setRotate(rotation, backgroundImage.getWidth() / 2, backgroundImage.getHeight() / 2);

            Bitmap image = BitmapFactory.decodeResource(getResources(), drawableItens.get(itemIds.indexOf(item)));
            Bitmap rotateImage = Bitmap.createBitmap(image, (int) backgroundImage.getX(), (int) backgroundImage.getY(), image.getWidth(), image.getHeight(), matrix, true);

            backgroundImage.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundImage.setImageBitmap(rotateImage);
            backgroundImage.setTag(rotation);
            /* end background item */

            /* start background shadow */
            ImageView backgroundShadow = findViewById(shadowsIds.get(itemIds.indexOf(item)));

            matrix.setRotate(rotation, backgroundShadow.getWidth() / 2, backgroundShadow.getHeight() / 2);

            image = BitmapFactory.decodeResource(getResources(), drawableShadows.get(itemIds.indexOf(item)));
            rotateImage = Bitmap.createBitmap(image, (int) backgroundShadow.getX(), (int) backgroundShadow.getY(), image.getWidth(), image.getHeight(), matrix, true);

            backgroundShadow.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundShadow.setImageBitmap(rotateImage);
            backgroundShadow.setVisibility(View.VISIBLE);
            /* end background shadow */
        }
    }

    /**
     * The item and done lists hold 40 entries in eight blocks of five colors, one block per shape
     * in the order circle1, circle2, polygon1, polygon2, square1, square2, triangle1, triangle2.
     * drawableShadows has one entry per shape in that order.
     */
    private void createShapeItens(){
        drawableItens = new ArrayList<>();
        drawableItens.add(R.drawable.gm_circle1_blue);
        drawableItens.add(R.drawable.gm_circle1_green);
        drawableItens.add(R.drawable.gm_circle1_pink);
        drawableItens.add(R.drawable.gm_circle1_orange);
        drawableItens.add(R.drawable.gm_circle1_yellow);
        drawableItens.add(R.drawable.gm_circle2_blue);
        drawableItens.add(R.drawable.gm_circle2_green);
        drawableItens.add(R.drawable.gm_circle2_pink);
        drawableItens.add(R.drawable.gm_circle2_orange);
        drawableItens.add(R.drawable.gm_circle2_yellow);
        drawableItens.add(R.drawable.gm_polygon1_blue);
        drawableItens.add(R.drawable.gm_polygon1_green);
        drawableItens.add(R.drawable.gm_polygon1_pink);
        drawableItens.add(R.drawable.gm_polygon1_orange);
        drawableItens.add(R.drawable.gm_polygon1_yellow);
        drawableItens.add(R.drawable.gm_polygon2_blue);
        drawableItens.add(R.drawable.gm_polygon2_green);
        drawableItens.add(R.drawable.gm_polygon2_pink);
        drawableItens.add(R.drawable.gm_polygon2_orange);
        drawableItens.add(R.drawable.gm_polygon2_yellow);
        drawableItens.add(R.drawable.gm_square1_blue);
        drawableItens.add(R.drawable.gm_square1_green);
        drawableItens.add(R.drawable.gm_square1_pink);
        drawableItens.add(R.drawable.gm_square1_orange);
        drawableItens.add(R.drawable.gm_square1_yellow);
        drawableItens.add(R.drawable.gm_square2_blue);
        drawableItens.add(R.drawable.gm_square2_green);
        drawableItens.add(R.drawable.gm_square2_pink);
        drawableItens.add(R.drawable.gm_square2_orange);
        drawableItens.add(R.drawable.gm_square2_yellow);
        drawableItens.add(R.drawable.gm_triangle1_blue);
        drawableItens.add(R.drawable.gm_triangle1_green);
        drawableItens.add(R.drawable.gm_triangle1_pink);
        drawableItens.add(R.drawable.gm_triangle1_orange);
        drawableItens.add(R.drawable.gm_triangle1_yellow);
        drawableItens.add(R.drawable.gm_triangle2_blue);
        drawableItens.add(R.drawable.gm_triangle2_green);
        drawableItens.add(R.drawable.gm_triangle2_pink);
        drawableItens.add(R.drawable.gm_triangle2_orange);
        drawableItens.add(R.drawable.gm_triangle2_yellow);

        drawableShadows = new ArrayList<>();
        drawableShadows.add(R.drawable.gm_circle1_shadow);
        drawableShadows.add(R.drawable.gm_circle2_shadow);
        drawableShadows.add(R.drawable.gm_polygon1_shadow);
        drawableShadows.add(R.drawable.gm_polygon2_shadow);
        drawableShadows.add(R.drawable.gm_square1_shadow);
        drawableShadows.add(R.drawable.gm_square2_shadow);
        drawableShadows.add(R.drawable.gm_triangle1_shadow);
        drawableShadows.add(R.drawable.gm_triangle2_shadow);

        drawableDone = new ArrayList<>();
        drawableDone.add(R.drawable.gm_circle1_blue_done);
        drawableDone.add(R.drawable.gm_circle1_green_done);
        drawableDone.add(R.drawable.gm_circle1_pink_done);
        drawableDone.add(R.drawable.gm_circle1_orange_done);
        drawableDone.add(R.drawable.gm_circle1_yellow_done);
        drawableDone.add(R.drawable.gm_circle2_blue_done);
        drawableDone.add(R.drawable.gm_circle2_green_done);
        drawableDone.add(R.drawable.gm_circle2_pink_done);
        drawableDone.add(R.drawable.gm_circle2_orange_done);
        drawableDone.add(R.drawable.gm_circle2_yellow_done);
        drawableDone.add(R.drawable.gm_polygon1_blue_done);
        drawableDone.add(R.drawable.gm_polygon1_green_done);
        drawableDone.add(R.drawable.gm_polygon1_pink_done);
        drawableDone.add(R.drawable.gm_polygon1_orange_done);
        drawableDone.add(R.drawable.gm_polygon1_yellow_done);
        drawableDone.add(R.drawable.gm_polygon2_blue_done);
        drawableDone.add(R.drawable.gm_polygon2_green_done);
        drawableDone.add(R.drawable.gm_polygon2_pink_done);
        drawableDone.add(R.drawable.gm_polygon2_orange_done);
        drawableDone.add(R.drawable.gm_polygon2_yellow_done);
        drawableDone.add(R.drawable.gm_square1_blue_done);
        drawableDone.add(R.drawable.gm_square1_green_done);
        drawableDone.add(R.drawable.gm_square1_pink_done);
        drawableDone.add(R.drawable.gm_square1_orange_done);
        drawableDone.add(R.drawable.gm_square1_yellow_done);
        drawableDone.add(R.drawable.gm_square2_blue_done);
        drawableDone.add(R.drawable.gm_square2_green_done);
        drawableDone.add(R.drawable.gm_square2_pink_done);
        drawableDone.add(R.drawable.gm_square2_orange_done);
        drawableDone.add(R.drawable.gm_square2_yellow_done);
        drawableDone.add(R.drawable.gm_triangle1_blue_done);
        drawableDone.add(R.drawable.gm_triangle1_green_done);
        drawableDone.add(R.drawable.gm_triangle1_pink_done);
        drawableDone.add(R.drawable.gm_triangle1_orange_done);
        drawableDone.add(R.drawable.gm_triangle1_yellow_done);
        drawableDone.add(R.drawable.gm_triangle2_blue_done);
        drawableDone.add(R.drawable.gm_triangle2_green_done);
        drawableDone.add(R.drawable.gm_triangle2_pink_done);
        drawableDone.add(R.drawable.gm_triangle2_orange_done);
        drawableDone.add(R.drawable.gm_triangle2_yellow_done);

        // One color is drawn per shape block, which gives eight entries in shadow order. For
        // example, randomSquare2 = 27 selects gm_square2_pink and gm_square2_pink_done.
        Random random = new Random();

        int randomCircle1 = random.nextInt(5); // 0 - 4
        int randomCircle2 = random.nextInt(5) + 5;  // 5 - 9
        int randomPolygon1 = random.nextInt(5) + 10;  // 10 - 14
        int randomPolygon2 = random.nextInt(5) + 15;  // 15 - 19
        int randomSquare1 = random.nextInt(5) + 20;  // 20 - 24
        int randomSquare2 = random.nextInt(5) + 25;  // 25 - 29
        int randomTriangle1 = random.nextInt(5) + 30;  // 30 - 34
        int randomTriangle2 = random.nextInt(5) + 35;  // 35 - 39

        List<Integer> tmpItens = new ArrayList<>();
        List<Integer> tmpDone = new ArrayList<>();

        tmpItens.add(drawableItens.get(randomCircle1));
        tmpDone.add(drawableDone.get(randomCircle1));
        tmpItens.add(drawableItens.get(randomCircle2));
        tmpDone.add(drawableDone.get(randomCircle2));
        tmpItens.add(drawableItens.get(randomPolygon1));
        tmpDone.add(drawableDone.get(randomPolygon1));
        tmpItens.add(drawableItens.get(randomPolygon2));
        tmpDone.add(drawableDone.get(randomPolygon2));
        tmpItens.add(drawableItens.get(randomSquare1));
        tmpDone.add(drawableDone.get(randomSquare1));
        tmpItens.add(drawableItens.get(randomSquare2));
        tmpDone.add(drawableDone.get(randomSquare2));
        tmpItens.add(drawableItens.get(randomTriangle1));
        tmpDone.add(drawableDone.get(randomTriangle1));
        tmpItens.add(drawableItens.get(randomTriangle2));
        tmpDone.add(drawableDone.get(randomTriangle2));

        // After this step drawableItens, drawableDone and drawableShadows each hold eight entries
        // aligned by shape.
        drawableItens.clear();
        drawableItens.addAll(tmpItens);
        drawableDone.clear();
        drawableDone.addAll(tmpDone);

        // Picks one of three fixed ways to drop three shapes so that five remain. All three lists
        // lose the same index on each pass.
        int removalPattern = random.nextInt(3); // 0 - 2

        // nextInt(1) always returns 0, so each index below is fixed, and each removal shifts the
        // later entries down by one.
        for(int i = 0; i < 3; i++) {
            int randomItem = 0;

            if(removalPattern == 0){
                // Pattern 0 removes indexes 2, 3 and 4 in turn. Starting from
                // c1,c2,p1,p2,s1,s2,t1,t2, that drops p1, then s1, then t1, and leaves
                // c1,c2,p2,s2,t2.
                if(i == 0)
                    randomItem = random.nextInt(1) + 2;
                else if(i == 1)
                    randomItem = random.nextInt(1) + 3;
                else if(i == 2)
                    randomItem = random.nextInt(1) + 4;
            } else if(removalPattern == 1){
                // Pattern 1 removes indexes 6, 4 and 0. That drops t1, then s1, then c1, and
                // leaves c2,p1,p2,s2,t2.
                if(i == 0)
                    randomItem = random.nextInt(1) + 6;
                else if(i == 1)
                    randomItem = random.nextInt(1) + 4;
                else if(i == 2)
                    randomItem = random.nextInt(1);
            } else if(removalPattern > 1){
                // Pattern 2 removes indexes 0, 1 and 2. That drops c1, then p1, then s1, and
                // leaves c2,p2,s2,t1,t2.
                if(i == 0)
                    randomItem = random.nextInt(1);
                else if(i == 1)
                    randomItem = random.nextInt(1) + 1;
                else if(i == 2)
                    randomItem = random.nextInt(1) + 2;
            } else
                randomItem = new Random().nextInt(10 - i);

            // The same index is removed from all three lists so entry k stays aligned.
            drawableItens.remove(randomItem);
            drawableShadows.remove(randomItem);
            drawableDone.remove(randomItem);
        }

        for(Integer item : itemIds){
            // nextInt(5) with odd values negated gives only 0, -1, 2, -3 or 4 degrees, a much
            // smaller tilt than the other modes.
            float rotation = new Random().nextInt(5);

            if(rotation % 2 != 0){
                rotation = -1 * rotation;
            }

            Matrix matrix = new Matrix();

            /* start background item */
            ImageView backgroundImage = findViewById(item);

            matrix.setRotate(rotation, backgroundImage.getWidth() / 2, backgroundImage.getHeight() / 2);

            Bitmap image = BitmapFactory.decodeResource(getResources(), drawableItens.get(itemIds.indexOf(item)));
            Bitmap rotateImage = Bitmap.createBitmap(image, (int) backgroundImage.getX(), (int) backgroundImage.getY(), image.getWidth(), image.getHeight(), matrix, true);

            backgroundImage.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundImage.setImageBitmap(rotateImage);
            backgroundImage.setTag(rotation);
            /* end background item */

            /* start background shadow */
            ImageView backgroundShadow = findViewById(shadowsIds.get(itemIds.indexOf(item)));

            matrix.setRotate(rotation, backgroundShadow.getWidth() / 2, backgroundShadow.getHeight() / 2);

            image = BitmapFactory.decodeResource(getResources(), drawableShadows.get(itemIds.indexOf(item)));
            rotateImage = Bitmap.createBitmap(image, (int) backgroundShadow.getX(), (int) backgroundShadow.getY(), image.getWidth(), image.getHeight(), matrix, true);

            backgroundShadow.setScaleType(ImageView.ScaleType.MATRIX);
            backgroundShadow.setImageBitmap(rotateImage);
            backgroundShadow.setVisibility(View.VISIBLE);
            /* end background shadow */
        }
    }

    /**
     * Attaches one drag listener per item. The listener keeps no state between events beyond the
     * two offsets, which it recomputes from the view each time.
     */
    private void moveItens(){
        for(final Integer item : itemIds){
            findViewById(item).setOnTouchListener(new View.OnTouchListener(){
                int xDelta;
                int yDelta;

                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    // Each MOVE places the touch point at the horizontal center and about four
                    // fifths of the way down the view. For example, with a 100x100 view at (200,
                    // 300) and a touch at (30, 40) inside it, xDelta = 150 and yDelta = 220. The
                    // view moves to (180, 260), and the finger, at (230, 340) in the parent, now
                    // sits at (50, 80) inside the view.
                    xDelta = (int) view.getX() - (view.getWidth() / 2);
                    yDelta = (int) view.getY() - ((view.getHeight() - (view.getHeight() / 5)));

                    switch(event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            view.bringToFront();
                            break;
                        case MotionEvent.ACTION_UP:
                            Log.i("UP", "x = " + view.getX() + "y = " + view.getY());
                            // The item's own shadow is tested first. isOnWrongShadow runs only
                            // when that fails, so the wrong sound means the item was dropped on
                            // another shadow, and a drop elsewhere makes no sound.
                            if(isOnShadow(view, itemIds.indexOf(item))) {
                                onRightAnswer(view, itemIds.indexOf(item));
                            } else if(isOnWrongShadow(view)){
                                Application.playSoundGameAnswerWrong();
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // event.getX and getY are relative to the view, so adding the offsets
                            // derived from the view's current position converts them into a new
                            // position in the parent.
                            view.setX(event.getX() + xDelta);
                            view.setY(event.getY() + yDelta);
                            Log.i("move", "x = " + view.getX() + "y = " + view.getY());
                            Log.i("rotation", "r = " + view.getRotation());
                            Log.i("pivotX", "r = " + view.getPivotX());
                            Log.i("pivotY", "r = " + view.getPivotY());
                            break;
                    }
                    // Returning false passes every event on to the view's own onTouchEvent. Later
                    // MOVE and UP events reach this listener only if that handling consumes the
                    // DOWN.
                    return false;
                }
            });
        }
    }

    /**
     * True when the item's center lies strictly inside the bounds of the shadow at the given
     * index. For example, an item at x = 180 with width 100 has its center at 230, which is inside
     * a shadow spanning x 200 to 280. A center exactly on an edge does not count.
     */
    private boolean isOnShadow(View item, int index){
        View view = findViewById(shadowsIds.get(index));

        return (item.getX() + item.getWidth() / 2) > view.getX() &&
               (item.getX() + item.getWidth() / 2) < view.getX() + view.getWidth() &&
               (item.getY() + item.getHeight() / 2) > view.getY() &&
               (item.getY() + item.getHeight() / 2) < view.getY() + view.getHeight();
    }

    /**
     * Uses the same strict center-in-bounds test against every shadow and returns true if any one
     * contains the center, or false for an empty list. The loop does not stop at the first hit,
     * which does not change the result.
     */
    private boolean isOnWrongShadow(View item){
        boolean result = false;

        for(Integer shadow : shadowsIds){
            View view = findViewById(shadow);
            if((item.getX() + item.getWidth() / 2) > view.getX() &&
                    (item.getX() + item.getWidth() / 2) < view.getX() + view.getWidth() &&
                    (item.getY() + item.getHeight() / 2) > view.getY() &&
                    (item.getY() + item.getHeight() / 2) < view.getY() + view.getHeight()) {

                result = true;
            }
        }

        return result;
    }

    /**
     * Puts the item's top-left corner on the shadow's top-left corner and removes its listener so
     * it can no longer be dragged. Each item can therefore reach this method only once, and
     * rightAnswers counts distinct items.
     */
    private void onRightAnswer(View item, int index){
        ImageView view = findViewById(shadowsIds.get(index));

        item.setX(view.getX());
        item.setY(view.getY());

        item.setOnTouchListener(null);

        Matrix matrix = new Matrix();
        // preRotate on a fresh identity matrix equals setRotate. The angle stored as the tag when
        // the item was drawn gives the done image the same tilt as the item.
        matrix.preRotate((float) item.getTag(), item.getWidth() / 2, item.getHeight() / 2);

        Bitmap image = BitmapFactory.decodeResource(getResources(), drawableDone.get(index));
        Bitmap rotateImage = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);

        ((ImageView) item).setScaleType(ImageView.ScaleType.MATRIX);
        ((ImageView) item).setImageBitmap(rotateImage);

        Application.playSoundGameAnswerRight();

        rightAnswers++;

        // Five distinct items placed means every pair is matched.
        if(rightAnswers >= 5)
            onWin();
    }

    /**
     * Shows the win overlay, then restarts either on a tap or after three seconds, whichever comes
     * first.
     */
    private void onWin(){
        // Cleared so that this win's timer is allowed to restart unless a tap gets there first.
        gameRestarted = false;
        final View view = findViewById(R.id.gm_win_layout);
        // The overlay fades in after a 300 ms delay.
        view.animate().alpha(1).setStartDelay(300);

        view.setClickable(true);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartGame(view);
            }
        });

        // The sleep runs off the UI thread so the screen stays responsive, and the restart is
        // posted back to the UI thread. The tap handler and this check both run there, so they
        // read gameRestarted in order.
        Thread countDownClick = new Thread(){
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    GamePlayActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!gameRestarted)
                                restartGame(view);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

        countDownClick.start();
    }

    /**
     * Marks the restart as done first, so a timer that fires later skips its own restart.
     */
    private void restartGame(View v){
        gameRestarted = true;
        rightAnswers = 0;
        // The overlay stops taking taps and is hidden again.
        v.setClickable(false);
        v.setAlpha(0);
        // Inflating the layout again discards the moved views and done images, giving startGame
        // fresh views to lay out, listen to and fill.
        setContentView(R.layout.activity_gameplay);

        startGame();
    }
}
