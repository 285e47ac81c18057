/*
 * Feedback screen with three toggles, each recoloring its own pair of labels, and a confirm button
 * that opens RecommendTrainActivity and closes this screen. onCreate binds the views, takes the
 * unselected color from t1's initial text color and the selected color from main_color, and raises
 * the people icon when no navigation bar is detected.
 */
package com.jalbetro.onehit.practice.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.utils.ActivityUtils;
import com.jalbetro.onehit.utils.Utils;

public class TrainFeedbackActivity extends BaseActivity {

    @Bind(R.id.confirm_btn)
    TextView confirmBtn;
    @Bind(R.id.head_radiobtn)
    RadioButton headRadiobtn;
    @Bind(R.id.middle_radiobtn)
    RadioButton middleRadiobtn;
    @Bind(R.id.bottom_radiobtn)
    RadioButton bottomRadiobtn;
    @Bind(R.id.t1)
    TextView t1;
    @Bind(R.id.t2)
    TextView t2;
    @Bind(R.id.t3)
    TextView t3;
    @Bind(R.id.t4)
    TextView t4;
    @Bind(R.id.t5)
    TextView t5;
    @Bind(R.id.t6)
    TextView t6;
    @Bind(R.id.people_icon)
    ImageView peopleIcon;

    /**
     * Toggle states, all false at start; each click flips one flag and applies it to its radio
     * button, which lets a second tap uncheck it.
     */
    private boolean mHeadChecked;

    private boolean mMiddleChecked;

    private boolean mBottomChecked;

    private int unSelectColor;

    private int selectColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_feedback);
        ButterKnife.bind(this);
        // Read before any label is recolored, so it holds the layout's original color.
        unSelectColor = t1.getCurrentTextColor();

        selectColor = getResources().getColor(R.color.main_color);

        // Only when both checks find no navigation bar does the icon's bottom margin grow, by 80%
        // of the navigation bar height truncated to an int; for example, a 144 px bar adds 115 px.
        if(!Utils.checkDeviceHasNavigationBar(this) && !Utils.checkDeviceHasNavigationBar2(this)){

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)peopleIcon.getLayoutParams();
            params.bottomMargin = params.bottomMargin + (int)( Utils.getNavigationBarHeight(this)*0.8);
        }

    }

    @OnClick({R.id.confirm_btn, R.id.head_radiobtn, R.id.middle_radiobtn, R.id.bottom_radiobtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // Finishing removes this screen from the back stack.
                ActivityUtils.startActivity(TrainFeedbackActivity.this, RecommendTrainActivity.class);
                finish();
                break;
            case R.id.head_radiobtn:
                // A RadioButton does not uncheck itself on a second tap, so the flag is flipped
                // and applied with setChecked; both head labels follow it.
                mHeadChecked = !mHeadChecked;
                headRadiobtn.setChecked(mHeadChecked);
                setTextStateColor(t1, mHeadChecked);
                setTextStateColor(t2, mHeadChecked);
                break;
            case R.id.middle_radiobtn:

                mMiddleChecked = !mMiddleChecked;
                middleRadiobtn.setChecked(mMiddleChecked);
                setTextStateColor(t3, mMiddleChecked);
                setTextStateColor(t4, mMiddleChecked);

                break;
            case R.id.bottom_radiobtn:
                mBottomChecked = !mBottomChecked;
                bottomRadiobtn.setChecked(mBottomChecked);
                setTextStateColor(t5, mBottomChecked);
                setTextStateColor(t6, mBottomChecked);
                break;
        }
    }

    /**
     * Uses main_color for a selected label and the original color otherwise.
     */
    private void setTextStateColor(TextView textView, boolean selected) {

        if (selected) {
            textView.setTextColor(selectColor);
        } else {
            textView.setTextColor(unSelectColor);
        }
    }
}
