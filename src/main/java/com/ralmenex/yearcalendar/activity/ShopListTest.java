/*
 * Shows a list of shops downloaded as JSON. onCreate shows the loading layout and starts a
 * background thread that calls downloadShopJson, parses the text with Gson into shopList, and
 * posts MSG_SUCCESS or, on any exception, MSG_FAILURE to handler. The handler hides the loading
 * layout and either attaches the adapter or shows a failure toast. ShopInfoAdapter reads shopList
 * through the outer field rather than a copy, so it sees the list the thread assigned before
 * posting.
 */
package com.ralmenex.yearcalendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ShopListTest extends Activity {
    public ListView listView;
    public LinearLayout loadingLayout;
    public ShopInfoAdapter adapter;
    public AppState requestHelper;
    /**
     * Starts empty and is replaced wholesale by the parsed list; the adapter is attached only
     * after that replacement.
     */
    public List<ShopInfo> shopList = new ArrayList<ShopInfo>();
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_FAILURE = 2;

    /**
     * Created during activity construction on the main thread, so the default Handler constructor
     * binds it to the main looper and handleMessage may touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS:
                    loadingLayout.setVisibility(View.GONE);
                    // Attaching the adapter here rather than in onCreate keeps the list empty
                    // until parsing has finished.
                    listView.setAdapter(adapter);
                    break;

                case MSG_FAILURE:
                    loadingLayout.setVisibility(View.GONE);
                    Toast.makeText(ShopListTest.this, "加载数据失败", Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    public class ShopInfoAdapter extends BaseAdapter {
        public ImageLoader imageLoader;

        ShopInfoAdapter() {
            imageLoader = new ImageLoader(ShopListTest.this, R.drawable.loading_720_300,R.drawable.circle_close);
        }

        @Override
        public int getCount() {
            return shopList.size();
        }

        @Override
        public Object getItem(int position) {
            return shopList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // One view type per row layout, so a recycled convertView always has the row's layout.
        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            String imagePos = shopList.get(position).getImagePos();
            // Same three-way test as getView: "right" gives 0, "center" gives 1, anything else
            // gives 2.
            return imagePos.equals("right") ? 0 : imagePos.equals("center") ? 1 : 2;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShopInfo shopInfo = shopList.get(position);
            View view = null;
            // A null imagePos throws here.
            if (shopInfo.getImagePos().equals("right")) {
                if (convertView == null) {
                    view = View.inflate(ShopListTest.this, R.layout.shop_list_item_icon_right, null);
                } else {
                    view = convertView;
                }
            } else if (shopInfo.getImagePos().equals("center")) {
                if (convertView == null) {
                    view = View.inflate(ShopListTest.this, R.layout.shop_list_item_icon_center_ori, null);
                } else {
                    view = convertView;
                }
            } else {
                if (convertView == null) {
                    view = View.inflate(ShopListTest.this, R.layout.shop_list_item_icon_left, null);
                } else {
                    view = convertView;
                }
            }

            // Views are looked up on every call, so all three row layouts must define these ids or
            // findViewById returns null.
            TextView tv_name = (TextView) view.findViewById(R.id.tv_item_name);
            TextView tv_building = (TextView) view.findViewById(R.id.tv_item_sp_owner_memo);
            TextView tv_price = (TextView) view.findViewById(R.id.tv_item_sp_click_times);
            TextView tv_distance = (TextView) view.findViewById(R.id.tv_item_sp_author_name);
            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_item_icon);

            tv_name.setText(shopInfo.getName());
            tv_building.setText(shopInfo.getsp_owner_memo());
            // Concatenating with an empty string turns a null author into the text "null" instead
            // of passing null to setText.
            tv_distance.setText(""+shopInfo.getSp_author_name());
            tv_price.setText(shopInfo.getSp_click_times()+"浏览");

            String imagePath = shopInfo.getImagePath();
            // Display metrics are read afresh for each row and passed along with a fixed "left"
            // argument, whatever the row's imagePos is.
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            imageLoader.display(imagePath, iv_icon, "left", dm);

            return view;
        }
    }

    /**
     * Returns the whole response body as one string, or null when the status is anything but 200;
     * connection and I/O errors are thrown to the caller.
     */
    public final String downloadShopJson() throws Exception {
        String json = null;
        // Throws NullPointerException if called before onCreate has created requestHelper.
        Objects.requireNonNull(requestHelper);
        String path = "https://calendar-shop.example/a/" + "shop_main.php?dt=test";
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Each limit is 5000 ms: one for connecting, one for each blocking read.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            conn.connect();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Copies the body in chunks of up to 1024 bytes until read returns -1 at end of
                // stream.
                byte[] buffer = new byte[1024];
                int len = 0;
                while((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }

                baos.close();
                is.close();
                // Bytes are decoded with the platform default charset.
                json = baos.toString();
            }
        } finally {
            // Also closes the response stream when reading it fails.
            conn.disconnect();
        }
        return json;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_list);

        requestHelper = new AppState();
        listView = (ListView) this.findViewById(R.id.lv_main);
        loadingLayout = (LinearLayout) this.findViewById(R.id.ll_main_loading);
        adapter = new ShopInfoAdapter();

        // Stays visible until the handler receives either message.
        loadingLayout.setVisibility(View.VISIBLE);

        // The download runs off the main thread, since Android rejects network calls made on the
        // main thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = downloadShopJson();
                    Log.i("TAG", json);

                    Gson gson = new Gson();
                    // The TypeToken keeps the generic element type so Gson builds ShopInfo objects
                    // rather than maps.
                    shopList = gson.fromJson(json, new TypeToken<List<ShopInfo>>(){}.getType());
                    Log.i("TAG", "" + shopList);

                    // Sent only after shopList is assigned, so the handler attaches the adapter to
                    // the parsed list.
                    handler.sendEmptyMessage(MSG_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_FAILURE);
                }
            }
        }.start();
    }
}
