/*
 * Runs a three-step first-launch tutorial on one screen with an image switcher, a title, a text
 * and two buttons whose roles change with stage. On the first step the main button opens the
 * language change and the OK button advances, and later steps advance with the main button. Each
 * advance fills in the next step's texts and image and increments stage. The last advance stores a
 * seen-tutorial flag, queues a fixed product in the playlist manager, removes the fragment and
 * opens a video player activity.
 */
package br.com.belvizo.leoncitoalado.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import br.com.belvizo.balboa.ZUApplication;
import br.com.belvizo.balboa.activities.ZUActivity;
import br.com.belvizo.balboa.activities.ZUVideoActivity;
import br.com.belvizo.balboa.addons.videoplayer.ZUPlaylistManager;
import br.com.belvizo.balboa.models.entities.ZUProduct;
import br.com.belvizo.balboa.models.managers.ZUProductManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.balboa.support.ui.ZUTextView;
import br.com.belvizo.leoncitoalado.Application;
import br.com.belvizo.leoncitoalado.MainActivity;
import br.com.belvizo.leoncitoalado.R;

public class OnboardFragment extends Fragment {

    private ImageSwitcher imageSwitcher;
    TextView title;
    TextView text;
    ZUTextView button,buttonOk;

    private int firstImage;

    private ZUActivity zuActivity;

    /**
     * Index of the current step, from 0 to numPages - 1; the shown code raises it only in
     * onClickAdvanceOnboard.
     */
    public int stage;

    public boolean isFirstTime = true;

    private int numPages = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onboard, container, false);
        // The cast throws unless the host is MainActivity. The field then serves as the context
        // for views, animations, preferences and intents.
        zuActivity = (MainActivity) getActivity();

        firstImage = R.drawable.on_characters1;

        Log.i("OnBoard","opened");
        imageSwitcher = view.findViewById(R.id.on_image_switcher);
        title =  view.findViewById(R.id.on_title);
        text =  view.findViewById(R.id.on_text);
        button =  view.findViewById(R.id.on_btn);
        buttonOk =  view.findViewById(R.id.on_btn_ok);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(stage==0)
                {
                    // On step 0 this button shows the current language name, set in onResume, and
                    // opens the language change instead of advancing.
                    zuActivity.didClickChangeLanguage(v);
                    ZUSoundManager.getInstance().playOpen();
                }
                else
                {
                    onClickAdvanceOnboard(v, getProductToPlay());
                    ZUSoundManager.getInstance().playOpen();
                }
            }
        });


        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAdvanceOnboard(v, getProductToPlay());
                ZUSoundManager.getInstance().playOpen();
            }
        });

        setupImageSwitcher();

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        if(stage==0)
        {
            // This runs on each resume, so the label follows Application.mLanguage whenever the
            // fragment returns to view; codes other than pt, en and es leave the label unchanged.
            switch (Application.mLanguage)
            {
                case "pt":
                    button.setText(R.string.pt);
                    break;
                case "en":
                    button.setText(R.string.en);
                    break;
                case "es":
                    button.setText(R.string.es);
                    break;
                default:
                    break;
            }
        }

    }

    public void onPageChangedListener()
    {
        // This is called before stage is incremented, so each case fills the screen for the
        // following step. Case 0 runs on the first advance and hides the OK button, leaving only
        // the main button; case 1 runs on the second advance.
        switch (stage)
        {
            case 0:
                title.setText(getResources().getString(R.string.acesso_s_internet));
                text.setText(getResources().getString(R.string.acesso_s_internet_2));
                button.setText(getResources().getString(R.string.entendi));
                imageSwitcher.setImageResource(R.drawable.on_characters2);
                buttonOk.setVisibility(View.GONE);
                break;
            case 1:
                if(!getResources().getBoolean(R.bool.is_tablet))
                {
                    title.setText(getResources().getString(R.string.um_presente2));
                    text.setText(getResources().getString(R.string.vc_tem_videos_gratis2));
                }

                else
                {
                    title.setText(getResources().getString(R.string.um_presente));
                    text.setText(getResources().getString(R.string.vc_tem_videos_gratis));
                }
                button.setText(getResources().getString(R.string.ver_agora));
                imageSwitcher.setImageResource(R.drawable.on_thumb_video);
                break;
            default:
                break;
        }
    }

    public void setupImageSwitcher()
    {
        try {
            // The factory must be installed before the first setImageResource, since the switcher
            // builds its child ImageViews from it.
            imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    ImageView myView = new ImageView(zuActivity);
                    myView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    myView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    return myView;

                }
            });

            // The first image is set before the animations are assigned, so it appears without the
            // slide; later image changes slide in and out.
            imageSwitcher.setImageResource(firstImage);

            setupAnimations();
            imageSwitcher.setInAnimation(in);
            imageSwitcher.setOutAnimation(out);

        }
        catch (NullPointerException n)
        {
            if(imageSwitcher == null)
            {
                System.err.println("ImageSwitcher null");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


    }

    protected Animation out;
    protected Animation in;

    public void setupAnimations()
    {
        in = AnimationUtils.loadAnimation(zuActivity, R.anim.slide_in);
        out = AnimationUtils.loadAnimation(zuActivity, R.anim.slide_out);
    }

    public void onClickAdvanceOnboard(View view, ZUProduct product)
    {
        // With numPages = 3 the tutorial ends on the third advance: stage goes from 0 to 1, then
        // from 1 to 2, and at 2 this branch runs.
        if(stage==numPages-1)
        {
            /* mark first tutorial as complete */
            isFirstTime = false;

            SharedPreferences prefs = ZUApplication.getContext().getSharedPreferences(zuActivity.getPackageName(), Context.MODE_PRIVATE);
            // commit writes synchronously, so the flag is stored before the player starts. It goes
            // in a preferences file named after the package, under the key <package>.seenTutorial.
            prefs.edit().putBoolean(zuActivity.getPackageName() + ".seenTutorial", true).commit();


            /* play video */
            ZUPlaylistManager.getInstance().setItems(product);

            Class playerClass = getVideoClass();


            // start activity
            Intent intent = new Intent(zuActivity, playerClass);
            // The fragment is removed before the player activity starts, so it is no longer part
            // of the host activity when the player opens.
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();

            zuActivity.startActivity(intent);
        }
        else
        {
            onPageChangedListener();
            stage++;
        }
    }

    private Class getVideoClass() {
        Class playerClass;

        try {
            // Looks up VideoActivity by name in the app's own package, so package p gives
            // p.VideoActivity, and falls back to the library's ZUVideoActivity when that class is
            // absent.
            playerClass = Class.forName(ZUApplication.getContext().getPackageName() + ".VideoActivity");
        } catch (ClassNotFoundException e) {
            playerClass = ZUVideoActivity.class;
        }

        return playerClass;
    }

    public ZUProduct getProductToPlay(){
        return ZUProductManager.getInstance().getProductWithID("br.com.belvizo.leoncitoalado.pt.cucucantavaara");
    }

}
