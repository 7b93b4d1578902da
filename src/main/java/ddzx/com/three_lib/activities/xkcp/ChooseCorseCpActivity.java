/*
 * Entry screen for a subject-choice assessment, with two buttons whose text, background and target
 * depend on the user type from Utils.getUserType. The first button opens CourseCpTestActivity with
 * cpIds[0] passed as a string. The second opens HistoryCpActivity for students and MyWishActivity
 * for the other handled type.
 */
package ddzx.com.three_lib.activities.xkcp;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;

import ddzx.com.three_lib.Constants;
import ddzx.com.three_lib.R;
import ddzx.com.three_lib.activities.BaseActivity;
import ddzx.com.three_lib.enums.USER_TYPE;
import ddzx.com.three_lib.utils.Utils;

public class ChooseCorseCpActivity extends BaseActivity {
    /**
     * Public and static, so other classes can read these IDs; only index 0 is used here.
     */
    public static String[] cpIds = {"10","20"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_course_cp);
        // Any other user type keeps the layout's default text and background.
        if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT){
            ((TextView)findViewById(R.id.btn_to_cp)).setText("进入测评");
            findViewById(R.id.btn_to_cp).setBackground(getResources().getDrawable(R.drawable.btn_to_cp_blue));
            ((TextView)findViewById(R.id.btn_my_wish)).setText("历史测评");
        }else if(Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER){
            ((TextView)findViewById(R.id.btn_to_cp)).setText(getString(R.string.to_cp));
            findViewById(R.id.btn_to_cp).setBackground(getResources().getDrawable(R.drawable.btn_to_cp_yellow));
            ((TextView)findViewById(R.id.btn_my_wish)).setText("我的心愿");
        }

        tvTittle.setText("选科测评");
        findViewById(R.id.btn_to_cp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes "10" under Constants.PASS_STRING for the started screen to read.
                bundle.putString(Constants.PASS_STRING,cpIds[0]);
                ActivityUtils.startActivity(bundle, CourseCpTestActivity.class);
            }
        });
        findViewById(R.id.btn_my_wish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user type is checked again at click time; for any other type the click does
                // nothing.
                if(Utils.getUserType() == USER_TYPE.USER_TYPE_STUDENT){
                    ActivityUtils.startActivity(HistoryCpActivity.class);
                }else if(Utils.getUserType() == USER_TYPE.USER_TYPE_CARRER){
                    ActivityUtils.startActivity(MyWishActivity.class);
                }

            }
        });
    }
}
