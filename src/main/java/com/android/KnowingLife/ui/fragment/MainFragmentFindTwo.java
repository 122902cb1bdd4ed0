/*
 * Shows a "find" page: it inflates a layout, draws two icons with rounded corners, and starts
 * other screens when rows are tapped. onCreate stores the host activity, onCreateView inflates the
 * layout and calls initView, and onClick later uses the stored activity to build intents. initView
 * registers this fragment as the click listener on four rows, and onClick starts a screen for
 * three of them. Of those three, the backup and collect screens open only for a logged-in user;
 * otherwise the user is sent to log in.
 */
package com.android.KnowingLife.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.KnowingLife.component.ContactGroup.SiteUserMemberCollectActivity;
import com.android.KnowingLife.component.Status.ContactCallFragmentActivity;
import com.android.KnowingLife.component.UserCenter.AppContactBackUpActivity;
import com.android.KnowingLife.szt.R;
import com.android.KnowingLife.ui.widget.dialog.NormalTextDialog;
import com.android.KnowingLife.util.program.KLApplication;
import com.android.KnowingLife.util.program.UserUtil;

@SuppressWarnings("unused")
public class MainFragmentFindTwo extends Fragment implements OnClickListener {
  
    private Activity mainActivity;

    private RelativeLayout main_fragment_app_find_collect_shb, rlCollect, rlBackContact;

    private RelativeLayout rlContent;

    private LinearLayout llFragment;
    private View curView;

    private ImageView ivContactIcon, ivIconShb;

    private NormalTextDialog mNormalDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // With a null parent the root element's layout_ attributes are not applied, so the root
        // view gets default layout params from whatever adds it.
        curView = inflater.inflate(R.layout.main_fragment_app_find_two, null);

        initView(curView);

        return curView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainActivity = getActivity();
    }

    @SuppressWarnings("deprecation")
    private void initView(View view) {
        rlContent = (RelativeLayout) view
                .findViewById(R.id.main_fragment_find_contact_app);
        rlContent.setOnClickListener(this);

        llFragment = (LinearLayout)view.findViewById(R.id.ll_fragment);

        rlCollect = (RelativeLayout) view
                .findViewById(R.id.main_fragment_app_find_collect_contact);
        rlCollect.setOnClickListener(this);

        rlBackContact = (RelativeLayout)view.findViewById(R.id.main_fragment_app_find_back_contact);
        rlBackContact.setOnClickListener(this);

        // The casts to BitmapDrawable require both icon resources to decode to bitmap drawables;
        // any other drawable type throws ClassCastException here.
        Drawable dIcon = getResources().getDrawable(R.drawable.shb_icon8);
        BitmapDrawable dIconBitmap = (BitmapDrawable)dIcon;
        Bitmap icon = dIconBitmap.getBitmap();

        Drawable dIconShb = getResources().getDrawable(R.drawable.shb_icon11);
        BitmapDrawable dIconShbBitmap = (BitmapDrawable)dIconShb;
        Bitmap iconShb = dIconShbBitmap.getBitmap();

        ivContactIcon = (ImageView) view.findViewById(R.id.main_fragment_app_find_contact_icon);
        ivIconShb = (ImageView) view.findViewById(R.id.main_fragment_app_find_onself_icon_shb);
        // Each ImageView gets a new rounded copy; the bitmaps owned by the drawables are left
        // unchanged.
        ivContactIcon.setImageBitmap(getRoundedCornerBitmap(icon));
        ivIconShb.setImageBitmap(getRoundedCornerBitmap(iconShb));

        main_fragment_app_find_collect_shb = (RelativeLayout) view
                .findViewById(R.id.main_fragment_app_find_collect_shb);
        main_fragment_app_find_collect_shb.setOnClickListener(this);
    }

    /**
     * Returns a new ARGB_8888 bitmap the same size as the input, with its corners cut to a 7-pixel
     * radius. It draws an opaque rounded rectangle as a mask, then draws the source with SRC_IN so
     * that only pixels inside the mask keep the source colour. Pixels outside the mask stay fully
     * transparent. For example, a 96x96 icon gives a 96x96 result whose four corner pixels have
     * alpha 0.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		// Only the mask's opacity matters; SRC_IN takes colour from the source and alpha from this
		// mask, so the red never appears.
		final int color = 0xffff0000;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		// The radius is in raw pixels, not dp, so the same corner covers less of the icon on
		// denser screens.
		final float roundPx = 7;

		paint.setAntiAlias(true);
		// Fills the output with transparent black so the area outside the rounded rectangle ends
		// with alpha 0.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		// The source and destination rectangles are identical, so the bitmap is copied 1:1 without
		// scaling.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

    @Override
    public void onClick(View v) {
        Intent intent;
        // Rows are matched by identity against the fields set in initView.
        if (v == rlContent) {
            intent = new Intent();
            intent.setClass(mainActivity, ContactCallFragmentActivity.class);
            startActivity(intent);
        } else if (v == rlBackContact) {
            // The backup screen, like the collect screen below, needs a logged-in user; the
            // contact-call screen above opens without this check.
            if (UserUtil.isUserLogin()) {
                intent = new Intent();
                intent.setClass(mainActivity, AppContactBackUpActivity.class);
                startActivity(intent);
            } else {
                KLApplication.getInstance().pleaseLogin(mainActivity);
            }
        } else if (v == rlCollect) {
            if (UserUtil.isUserLogin()) {
                intent = new Intent();
                intent.setClass(mainActivity, SiteUserMemberCollectActivity.class);
                startActivity(intent);
            } else {
                KLApplication.getInstance().pleaseLogin(mainActivity);
            }

        }
    }
}
