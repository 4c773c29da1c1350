/*
 * Shows the user's deliveries for today, tomorrow and the day after as one unpaged list. getData
 * sends the user id and token. The response callback parses the three day lists, marks each item
 * with its day, chains them into one list and hands it to the adapter with the current date list.
 * A RefrshsBean posted on the default EventBus triggers the same reload, and tapping a row opens
 * the detail screen with that row's day tag.
 */
package com.melbetor.milkorder.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.melbetor.milkorder.R;
import com.melbetor.milkorder.common.RequestTag;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.activity.detail.SendIngDetailActivity;
import com.melbetor.milkorder.adapter.SendIngAdapter;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.base.BaseFragment;
import com.melbetor.milkorder.bean.RefrshsBean;
import com.melbetor.milkorder.bean.SendIngBean;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.model.SendIngModel;
import com.melbetor.milkorder.utils.ActivityTools;
import com.melbetor.milkorder.utils.FormatParamsUtils;
import com.melbetor.milkorder.utils.JsonUtils;
import com.melbetor.milkorder.utils.TokenUtil;
import com.melbetor.milkorder.view.XListView;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendIngFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.IXListViewListener {

    private XListView lv;
    private SendIngAdapter adapter;

    @Override
    public void response(MessageBean bean) {

    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration here is paired with unregistration in onDestroy, so refresh events reach
        // the fragment only between attach and destroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * EventBus delivers events to an onEventMainThread method on the main thread. That is why
     * calling onRefresh, which ends up touching the list view, is allowed here.
     */
    public void onEventMainThread(RefrshsBean event){
        onRefresh();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sending, null);
    }

    @Override
    public void loadData(Map<String, String> params, int tag) {
        BaseRequest.executeString(UrlConstants.MYSENDING,
                params, tag, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.i("response", response);

                        int code=JsonUtils.getJsonInt(response, "code");
                        // Codes 1 and 1001 count as success. On any other code the adapter keeps
                        // its previous rows and only the indicators stop.
                        if (code==1||code==1001) {
                            Gson gson = new Gson();
                            SendIngModel ing = gson.fromJson(response,
                                    SendIngModel.class);
                            // Today falls back to an empty list so the addAll calls below always
                            // have a target. Tomorrow and the day after may stay null, so they are
                            // null-checked before merging.
                            List<SendIngBean> today = ing.list.today != null ? ing.list.today : new ArrayList<SendIngBean>();
                            List<SendIngBean> Tomorrow = ing.list.tomorrow;
                            List<SendIngBean> AfterTomorrow = ing.list.aftertomorrow;
                            // Tags "1", "2" and "3" mark today, tomorrow and the day after. They
                            // must be set before merging, because the combined list no longer
                            // shows which day an item came from. Example: two today, three
                            // tomorrow and none after gives five rows tagged 1, 1, 2, 2, 2.
                            setListTag(today, "1");
                            setListTag(Tomorrow, "2");
                            setListTag(AfterTomorrow, "3");
                            if (Tomorrow != null && Tomorrow.size() > 0) {
                                today.addAll(Tomorrow);
                            }
                            if (AfterTomorrow != null && AfterTomorrow.size() > 0) {
                                today.addAll(AfterTomorrow);
                            }
                            String[] date= FormatParamsUtils.getCurrentDateList();
                            adapter.setData(today, mActivity,date);
                        }
                        // Runs on every response, successful or not, so the pull indicator never
                        // stays spinning.
                        onstop();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onstop();

                    }
                });
    }




    @Override
    public void setClickLister() {
        lv.setOnItemClickListener(this);
        lv.setXListViewListener(this);
    }

    @Override
    public void onViewCreated(View view) {
        adapter = new SendIngAdapter();
        lv = (XListView) view.findViewById(R.id.fragment_my_sending);
        lv.setAdapter(adapter);
        getData();
    }

    private void getData() {
        Map<String,String> map=new HashMap<String, String>();
        map.put("UserId", AppGlobal.getInstance().getUserInfo().id);
        map.put("token", TokenUtil.getToken(""));
        Log.e("oo","user  "+ AppGlobal.getInstance().getUserInfo().id);
        loadData(map, RequestTag.MY_SENDING);
    }

    /**
     * Writes the same tag into every item of the list in place. A null or empty list is left
     * untouched.
     */
    public void setListTag(List<SendIngBean> list, String tag) {
        if (list != null && list.size() > 0) {
            for (int j = 0; j < list.size(); j++) {
                list.get(j).tag = tag;
            }
        }
    }

    private void onstop() {
        lv.stopRefresh();
        lv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        getData();

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position counts the list view's header rows, which getItemAtPosition takes into
        // account, unlike indexing the adapter directly.
        SendIngBean bean = (SendIngBean) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // Only the day tag is put in the bundle for the detail screen.
        bundle.putString("tag", bean.tag);
        ActivityTools.goNextActivity(getActivity(),
                SendIngDetailActivity.class, bundle);

    }


}
