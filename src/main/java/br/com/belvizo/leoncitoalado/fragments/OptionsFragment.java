/*
 * Builds the options screen. Most click listeners come from the inherited fragment, while this
 * class adds the music and sound toggles and fills in the language label and logo. setupInterface
 * runs on every resume, after onCreateView has stored the views, so the toggles' selected state
 * and the language display match the stored settings each time the screen shows.
 */
package br.com.belvizo.leoncitoalado.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.belvizo.balboa.fragments.ZUOptionsFragment;
import br.com.belvizo.balboa.models.managers.ZUConfigManager;
import br.com.belvizo.balboa.support.sound.ZUSoundManager;
import br.com.belvizo.leoncitoalado.Application;
import br.com.belvizo.leoncitoalado.MainActivity;
import br.com.belvizo.leoncitoalado.R;

public class OptionsFragment extends ZUOptionsFragment {

    ImageView btnMusic,btnSound,imgLogo;

    TextView txtLang;

    MainActivity activityContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the host to be MainActivity; the cast throws otherwise.
        activityContext = (MainActivity) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();

        setupInterface();
    }

    @Override
    public  View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_options, container, false);

        /* on click listeners */
        view.findViewById(R.id.onClickDelete).setOnClickListener(onClickDeleteContent());
        view.findViewById(R.id.onCLickMusic).setOnClickListener(onCLickMusic());
        view.findViewById(R.id.onCLickSound).setOnClickListener(onCLickSound());
        view.findViewById(R.id.onCLickShare).setOnClickListener(onClickShare());
        view.findViewById(R.id.onCLickReview).setOnClickListener(onClickReview());
        view.findViewById(R.id.onCLickHelp).setOnClickListener(onClickHelp());
        view.findViewById(R.id.onClickBelviZo).setOnClickListener(onClickBelviZo());
        imgLogo = view.findViewById(R.id.op_logo);
        // The logo opens the inherited partner action and later receives a per-language image.
        imgLogo.setOnClickListener(onClickPartner());

        btnMusic = view.findViewById(R.id.op_btn_music);
        btnSound = view.findViewById(R.id.op_btn_sound);


        txtLang = view.findViewById(R.id.op_txt_lang);

        return view;
    }

    private void setupInterface() {
        /* set sound volume button active state */
        boolean isSoundVolume = Application.getSoundVolumeEnabled();
        if(isSoundVolume){
            btnSound.setSelected(true);
        }else{
            btnSound.setSelected(false);
        }

        /* set music volume button active state */
        boolean isMusicVolume = Application.getMusicVolumeEnabled();
        if(isMusicVolume){
            btnMusic.setSelected(true);
        }else{
            btnMusic.setSelected(false);
        }

        String ln = ZUConfigManager.getInstance().getCurrentLanguage();
        // Codes other than pt, en and es match no case and leave the label and logo as the layout
        // or an earlier call set them.
        switch (ln){
            case "pt":
                txtLang.setText(R.string.pt);
                imgLogo.setImageResource(R.drawable.op_logo_pt);
                break;
            case "en":
                txtLang.setText(R.string.en);
                imgLogo.setImageResource(R.drawable.op_logo_en);
                break;
            case "es":
                txtLang.setText(R.string.es);
                imgLogo.setImageResource(R.drawable.op_logo_es);
                break;
        }
    }

    private View.OnClickListener onCLickMusic() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's selected state acts as the current value. If it is selected, music
                // is turned off and the button deselected; otherwise both are turned on, and the
                // click sound plays either way.
                if(btnMusic.isSelected()){
                    Application.setVolumeMusic(false);
                    btnMusic.setSelected(false);
                }else{
                    Application.setVolumeMusic(true);
                    btnMusic.setSelected(true);
                }
                ZUSoundManager.getInstance().playOpen();
            }
        };
    }

    private View.OnClickListener onCLickSound() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike music, the click sound plays only when sounds are being enabled, so
                // muting makes no sound.
                if(btnSound.isSelected()){
                    Application.setVolumeSounds(false);
                    btnSound.setSelected(false);
                }else{
                    Application.setVolumeSounds(true);
                    btnSound.setSelected(true);
                    ZUSoundManager.getInstance().playOpen();
                }

            }
        };
    }

    @Override
    protected String getAppName() {
        // Gives the inherited fragment the app's display name from resources.
        return getActivity().getResources().getString(R.string.app_name);
    }

}
