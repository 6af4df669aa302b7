// Stand-in for the MaterialShowcaseView library, which no registry serves here: only the members this app calls.
// show() lays a dark panel with the content text and a dismiss button over the activity, once per singleUse id.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends LinearLayout {
    private final TextView content;
    private final Button dismiss;

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xDD000000);
        setClickable(true);
        content = new TextView(activity);
        content.setTextColor(Color.WHITE);
        content.setGravity(Gravity.CENTER);
        addView(content);
        dismiss = new Button(activity);
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
            }
        });
        addView(dismiss);
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;
        private int delay;
        private String id;

        public Builder(Activity activity) {
            this.activity = activity;
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        public Builder singleUse(String id) {
            this.id = id;
            return this;
        }

        public MaterialShowcaseView show() {
            if (id != null) {
                SharedPreferences prefs = activity.getSharedPreferences("material_showcaseview_prefs", Activity.MODE_PRIVATE);
                if (prefs.getBoolean("status_" + id, false)) {
                    return view;
                }
                prefs.edit().putBoolean("status_" + id, true).apply();
            }
            final ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    root.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }, delay);
            return view;
        }
    }
}
