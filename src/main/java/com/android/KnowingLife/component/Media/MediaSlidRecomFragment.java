/*
 * Splits a list of media sites into booked and not-booked lists and shows each in its own
 * collapsible ListView, with a header that counts its entries. setRecomList fills both lists, and
 * changeBookState later moves a single site between them. All adapter and header updates go
 * through mHandler as queued messages. If the lists arrive before the views exist, initView posts
 * RELOAD_ADAPTER on resume; afterwards setRecomList posts SET_ADAPTER. Tapping a header hides or
 * shows its list and swaps the arrow icon.
 */
package com.android.KnowingLife.component.Media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.KnowingLife.data.bean.webbean.MciMediaLeftSite;
import com.android.KnowingLife.data.webservice.GetWebResult;
import com.android.KnowingLife.data.webservice.TaskCallBack;
import com.android.KnowingLife.data.webservice.webtask.GetMediaLeftSiteListTask;
import com.android.KnowingLife.szt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * function:智媒主界面，左侧滑动推荐栏目列表
 */
public class MediaSlidRecomFragment extends Fragment implements TaskCallBack,
        View.OnClickListener {

    /**
     * Comes from the constructor, or from the host activity in onCreate when no context was passed
     * in.
     */
    private Context mContext;
    private TextView tvBookedCount, tvNotBookedCount;
    private MediaLeftRecomAdapter bookedAdapter, notBookedAdapter;
    /**
     * Both lists stay null until setRecomList creates them together. They are passed to the
     * adapter constructors and to setItems, so the adapters and the count headers work from the
     * same lists.
     */
    private List<MciMediaLeftSite> bookedSiteList, notBookedSiteList;
    private GetMediaLeftSiteListTask mLeftSiteListTask;
    private ListView lvBooked, lvNotBooked;
    private ImageView ImgBookedState, ImgNotBookedState;
    private int siteType;

    /**
     * Message codes for mHandler: REFRESH redraws the lists and counts, RELOAD_ADAPTER builds new
     * adapters for freshly found views, RESET_ADAPTER hands the lists to the existing adapters,
     * and SET_ADAPTER runs setAdapter.
     */
    private final int REFRESH = 0;
    private final int RELOAD_ADAPTER = 1;
    private final int RESET_ADAPTER = 2;
    private final int SET_ADAPTER = 3;

    /**
     * Set once initView has found the views; setRecomList reads it to decide whether it can post
     * SET_ADAPTER straight away.
     */
    private boolean isInit = false;

    public MediaSlidRecomFragment() {
    }

    public MediaSlidRecomFragment(Context mContext) {
        this.mContext = mContext;
    }

    public void setSiteType(int siteType) {
        this.siteType = siteType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the context passed to the constructor, and falls back to the activity when the
        // no-argument constructor was used.
        if (mContext == null) {
            mContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_slid_recom_fragment, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs on every resume, so views are looked up again and adapters are rebuilt
        // whenever lists already exist.
        initView();

    }

    /**
     * Uses site.isFIsBook() as the new state: entries with the same FSCode are removed from the
     * other list, then the site is appended to its own list. setRecomList must have run first,
     * since both lists are null before that.
     */
    public void changeBookState(MciMediaLeftSite site) {
        if (site.isFIsBook()) {
            for (int i = 0; i < notBookedSiteList.size(); i++) {
                if (notBookedSiteList.get(i).getFSCode().equals(site.getFSCode())) {
                    notBookedSiteList.remove(i);
                }
            }
            bookedSiteList.add(site);
        } else {
            for (int i = 0; i < bookedSiteList.size(); i++) {
                if (bookedSiteList.get(i).getFSCode().equals(site.getFSCode())) {
                    bookedSiteList.remove(i);
                }
            }
            notBookedSiteList.add(site);
        }
        // Either refreshes the existing adapters or creates them, and in both cases updates the
        // counts.
        setAdapter();
    }

    private void initView() {
        View view = getView();
        tvBookedCount = (TextView) view.findViewById(R.id.media_slid_recom_booked_site_clumn);
        tvBookedCount.setOnClickListener(this);
        ImgBookedState = (ImageView) view.findViewById(R.id.media_slid_recom_booked_site_clumn_img);
        ImgNotBookedState = (ImageView) view.findViewById(R.id.media_slid_recom_not_book_site_clumn_img);
        tvNotBookedCount = (TextView) view.findViewById(R.id.media_slid_recom_not_book_site_clumn);
        tvNotBookedCount.setOnClickListener(this);
        lvBooked = (ListView) view.findViewById(R.id.media_slid_recom_lv_booked_site);
        lvNotBooked = (ListView) view.findViewById(R.id.media_slid_recom_lv_site);
        // setRecomList creates both lists together, so a non-null list here means data arrived
        // earlier and must be bound to the newly found ListViews.
        if (bookedSiteList != null || notBookedSiteList != null) {
            mHandler.sendEmptyMessage(RELOAD_ADAPTER);
        }
        isInit = true;
    }

    // 获取左侧推荐栏目列表
    private void getMediaSiteColumn() {

        // The request carries one empty-string parameter, and its outcome comes back through this
        // fragment's TaskCallBack methods.
        List<Object> webParams = new ArrayList<Object>();
        webParams.add("");
        GetWebResult.getWebResultByCallBack(mContext,
                GetWebResult.TASK_ID_LIST.METHOD_GET_MEDIA_LEFT_SITE_LIST_TASK, webParams,
                this);
    }

    private void setAdapter() {
        // With both adapters in place, RESET_ADAPTER is queued before REFRESH, so the new items
        // are set before the views redraw and the counts change.
        if (bookedAdapter != null && notBookedAdapter != null) {

            mHandler.sendEmptyMessage(RESET_ADAPTER);
        } else {
            // On the first call the adapters are created and attached directly, and the REFRESH
            // queued below then sets the counts.
            bookedAdapter = new MediaLeftRecomAdapter(this, mContext, bookedSiteList);
            notBookedAdapter = new MediaLeftRecomAdapter(this, mContext, notBookedSiteList);
            lvBooked.setAdapter(bookedAdapter);
            lvNotBooked.setAdapter(notBookedAdapter);

        }

        mHandler.sendEmptyMessage(REFRESH);
    }

    /**
     * Runs on the thread that constructed the fragment, so every adapter and view change in the
     * switch happens there, in the order the messages were sent.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH:
                    bookedAdapter.notifyDataSetChanged();
                    notBookedAdapter.notifyDataSetChanged();
                    // With 3 booked sites this header reads "已订阅(3)".
                    tvBookedCount
                            .setText(String.format("已订阅(%s)", bookedSiteList.size()));
                    tvNotBookedCount
                            .setText(String.format("未订阅(%s)", notBookedSiteList.size()));
                    break;
                case RELOAD_ADAPTER:
                    // New adapters are needed because initView has just found new ListView
                    // instances, which have no adapter yet.
                    bookedAdapter = new MediaLeftRecomAdapter(MediaSlidRecomFragment.this,
                            mContext, bookedSiteList);
                    notBookedAdapter = new MediaLeftRecomAdapter(MediaSlidRecomFragment.this,
                            mContext, notBookedSiteList);
                    lvBooked.setAdapter(bookedAdapter);
                    lvNotBooked.setAdapter(notBookedAdapter);
                    tvBookedCount
                            .setText(String.format("已订阅(%s)", bookedSiteList.size()));
                    tvNotBookedCount
                            .setText(String.format("未订阅(%s)", notBookedSiteList.size()));
                    break;
                case RESET_ADAPTER:
                    // No count update happens here; setAdapter always queues REFRESH right after
                    // this message.
                    bookedAdapter.setItems(bookedSiteList);
                    notBookedAdapter.setItems(notBookedSiteList);
                    break;
                case SET_ADAPTER:
                    setAdapter();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public void onTaskStart(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onFail(GetWebResult.TASK_ID_LIST task_id, String errMsg) {
        // Shows the failure message as a short toast.
        Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoWeb(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onPasswordError(GetWebResult.TASK_ID_LIST task_id, String errMsg) {

    }

    @Override
    public void onTaskEnd(GetWebResult.TASK_ID_LIST task_id) {

    }

    @Override
    public void onSuccess(GetWebResult.TASK_ID_LIST task_id, Object retObject) {

    }

    public void setRecomList(List<MciMediaLeftSite> SiteList) {
        // New lists replace the old ones on every call, so a null or empty input leaves both lists
        // empty.
        bookedSiteList = new ArrayList<MciMediaLeftSite>();
        notBookedSiteList = new ArrayList<MciMediaLeftSite>();
        if (SiteList != null && SiteList.size() > 0) {
            for (MciMediaLeftSite site : SiteList) {
                // Sites with this code go into neither list. For example, input A (booked), 7777,
                // B (not booked) gives booked [A] and not booked [B].
                if (!site.getFSCode().equals("7777")) {
                    if (site.isFIsBook()) {
                        bookedSiteList.add(site);
                    } else {
                        notBookedSiteList.add(site);
                    }
                }

            }
        }
        // Before initView there are no views yet. The next onResume picks the lists up through
        // RELOAD_ADAPTER. Otherwise setAdapter hands the new lists to the adapters.
        if (isInit) {
            mHandler.sendEmptyMessage(SET_ADAPTER);
        }
    }

    @Override
    public void onClick(View v) {
        // Each header toggles its own list between GONE and VISIBLE and sets the matching open or
        // fold icon.
        switch (v.getId()) {
            case R.id.media_slid_recom_booked_site_clumn: {
                if (lvBooked.getVisibility() == View.GONE) {
                    lvBooked.setVisibility(View.VISIBLE);
                    ImgBookedState.setImageResource(R.drawable.icon_list_open);
                } else {
                    lvBooked.setVisibility(View.GONE);
                    ImgBookedState.setImageResource(R.drawable.icon_list_fold);
                }
                break;
            }
            case R.id.media_slid_recom_not_book_site_clumn: {
                if (lvNotBooked.getVisibility() == View.GONE) {
                    lvNotBooked.setVisibility(View.VISIBLE);
                    ImgNotBookedState.setImageResource(R.drawable.icon_list_open);
                } else {
                    lvNotBooked.setVisibility(View.GONE);
                    ImgNotBookedState.setImageResource(R.drawable.icon_list_fold);
                }
                break;
            }
            default:
                break;
        }
    }

}
