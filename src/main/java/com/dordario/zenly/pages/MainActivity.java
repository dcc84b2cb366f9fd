/*
 * Home screen that shows the signed-in user's position and a marker for each friend on a map,
 * backed by LeanCloud rows. onCreate binds the views, asks for location permission, wires clicks
 * and the map, and starts a location client. For a logged-in user it then opens the chat client
 * and ensures the user's own UserLocation row exists. Once the chat client is open,
 * initContactList loads the friends, fetches each friend's UserLocation row and subscribes to its
 * changes. Every such row is drawn through updateContactLoc into markerMap and contactStatusMap,
 * keyed by user id. Own fixes reach onMyLocationChange, which saves them to the row held by State,
 * while EventBus events change the fix interval or reload the friends.
 */
package com.dordario.zenly.pages;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;
import cn.leancloud.chatkit.LCChatKit;
import cn.leancloud.chatkit.activity.LCIMConversationActivity;
import cn.leancloud.chatkit.event.ContactListUpdateEvent;
import cn.leancloud.chatkit.event.LCIMAddContactEvent;
import cn.leancloud.chatkit.utils.LCIMConstants;
import cn.leancloud.im.v2.AVIMClient;
import cn.leancloud.im.v2.AVIMException;
import cn.leancloud.im.v2.callback.AVIMClientCallback;
import cn.leancloud.livequery.AVLiveQuery;
import cn.leancloud.livequery.AVLiveQueryEventHandler;
import cn.leancloud.livequery.AVLiveQuerySubscribeCallback;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dordario.zenly.MyApplication;
import com.dordario.zenly.adapter.HomeContactClickListener;
import com.dordario.zenly.adapter.HomeContactListAdapter;
import com.dordario.zenly.data.State;
import com.dordario.zenly.data.UserData;
import com.dordario.zenly.data.UserLocationData;
import com.dordario.zenly.databinding.ActivityMainBinding;
import com.dordario.zenly.event.RunStateSwitchEvent;
import com.dordario.zenly.event.TestModeSwitchEvent;
import com.dordario.zenly.lc.LCObserver;
import com.dordario.zenly.map.OpenNavigationPopup;
import com.dordario.zenly.map.UserMarkerView;
import com.orhanobut.logger.Logger;
import com.perfectgames.mysdk.Util;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.gavaghan.geodesy.Ellipsoid;
import org.gavaghan.geodesy.GeodeticCalculator;
import org.gavaghan.geodesy.GlobalCoordinates;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements AMap.OnMyLocationChangeListener {
    /**
     * Created in getLayoutView. onCreate reads every view from it, so it must be inflated before
     * those assignments run.
     */
    ActivityMainBinding binding;
    private MapView mapView;
    private AMap aMap;
    /**
     * Rebuilt on every marker bitmap load, so it holds only the most recent friend's options.
     */
    MarkerOptions markerOption;
    List<MarkerOptions> options;
    List<Marker> markers;
    private MyLocationStyle myLocationStyle;
    private CoordinatorLayout coordinatorLayout;
    private ImageView ivMyLocation;
    private ImageView ivAddContact;
    private ImageView ivSetting;
    NestedScrollView bottomSheet;
    /**
     * Makes the camera jump to the user only on the first fix. Later fixes leave the camera where
     * the user put it.
     */
    private boolean firstTimeFocus = true;
    /**
     * Last fix from onMyLocationChange. It is null until the first fix, so the my-location button
     * and test mode ignore it until then.
     */
    private LatLng myLatLng;
    /**
     * Fix intervals in milliseconds: 60000 (one minute) while in the background and 10000 (ten
     * seconds) in the foreground.
     */
    private int intervalInBackground = 1000 * 60;
    private int intervalInForground = 1000 * 10;

    /**
     * Test-mode position moved by the joystick. It starts at this fixed point until test mode
     * copies a real fix into it.
     */
    private LatLng testLatlng = new LatLng(39.924687, 116.476558);
    /**
     * Direction codes passed to moveDirection by the four test buttons.
     */
    static final int LEFT = 0, RIGHT = 1, UP = 2, DOWN = 3;

    RecyclerView recyclerContactList;
    ImageView ivBack;

    @Override
    View getLayoutView() {
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    void init() {
        MyApplication.get().initVideo();
    }


    /**
     * Live queries opened by subscribeLiveQuery, one per friend in the current list.
     */
    List<AVLiveQuery> liveQueryList = new ArrayList<>();
    LinearLayout llBottomSheetContact;
    TextView tvBottomContactName, tvBottomContactLocation, tvBottomContactUpdateTime;
    RelativeLayout rlBottomContactMessage;
    ImageView ivBottomContactNav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mapView = binding.map;
        // The MapView gets the saved state before initAMap calls getMap, as the map view needs its
        // onCreate first.
        mapView.onCreate(savedInstanceState);
        ivAddContact = binding.ivAddContact;
        recyclerContactList = binding.recContactList;
        ivMyLocation = binding.ivMyLocation;
        coordinatorLayout = binding.coordinator;
        ivSetting = binding.ivSetting;
        ivBack = binding.ivBack;
        bottomSheet = binding.bottomSheet;
        llBottomSheetContact = binding.llBottomSheetContact;
        tvBottomContactName = binding.tvBottomSheetContactName;
        tvBottomContactLocation = binding.tvBottomSheetContactLocation;
        tvBottomContactUpdateTime = binding.tvBottomSheetContactUpdateTime;
        rlBottomContactMessage = binding.rlBottomSheetContactMessage;
        ivBottomContactNav = binding.ivBottomSheetContactNav;


        // The permission request is asynchronous and the location client starts right away
        // regardless. When the grant arrives, onRequestPermissionsResult starts the client again.
        requestLocPermission();
        // initClick creates the adapter. It must run before initAMap's marker listener or
        // initContactList can use it.
        initClick();
        initAMap();
        initLocationService(intervalInForground);

        // Without a logged-in user, no friends are loaded and State never gets a location row, so
        // own fixes are not uploaded.
        if (State.getInstance().isLogin && State.getInstance().currUserData.getUser() != null) {
            initIMClient();
            checkLocationLog();
        }

    }

    /**
     * Each step moves the test point by 0.001 degree, about 111 m north or south. East or west it
     * is about 85 m near latitude 39.9. For example, LEFT takes longitude 116.476558 to
     * 116.475558. Any other code leaves the point unchanged but still uploads it.
     */
    private void moveDirection(int direction) {
        switch (direction) {
            case LEFT:
                testLatlng = new LatLng(testLatlng.latitude, testLatlng.longitude - 0.001);
                Util.showBlueToast("向左移动");
                break;
            case RIGHT:
                testLatlng = new LatLng(testLatlng.latitude, testLatlng.longitude + 0.001);
                Util.showBlueToast("向右移动");
                break;
            case UP:
                testLatlng = new LatLng(testLatlng.latitude + 0.001, testLatlng.longitude);
                Util.showBlueToast("向上移动");
                break;
            case DOWN:
                testLatlng = new LatLng(testLatlng.latitude - 0.001, testLatlng.longitude);
                Util.showBlueToast("向下移动");
                break;
        }
        updateCurrentLocation(testLatlng);
    }

    /**
     * Writes only lat and lng, leaving battery and location text as they were. Nothing is sent
     * while State has no row yet, that is before checkLocationLog finishes.
     */
    private void updateCurrentLocation(LatLng latLng) {
        AVObject currLoc = State.getInstance().getCurrentLocation();
        if (currLoc != null) {
            currLoc.put("lat", latLng.latitude);
            currLoc.put("lng", latLng.longitude);
            currLoc.saveInBackground().subscribe(new LCObserver<AVObject>() {
                @Override
                public void onNext(AVObject avObject) {
                    Logger.d("更新位置成功");
                }

                @Override
                public void onError(Throwable e) {
                    Logger.d("更新位置失败");
                }
            });
        }
    }

    /**
     * Rebuilds the friend list from scratch. It runs when the chat client opens and on every
     * ContactListUpdateEvent.
     */
    private void initContactList() {
        if (adapter != null) {
            adapter.removeAll();
        }
        // The earlier subscriptions are cancelled, so each contact keeps one.
        unSubscribeLiveQuery();
        // Clearing after the cancel loop leaves the list holding only the subscriptions made by
        // this reload.
        liveQueryList.clear();
        // 过滤出用户列表
        AVQuery<AVObject> avQuery = new AVQuery<>("Friends");
        // Only rows where the current user is user1 count as friends. include makes the same query
        // fetch the user2 pointer's userImg, which the marker avatar uses.
        avQuery.whereEqualTo("user1", AVUser.getCurrentUser());
        avQuery.include("user2.userImg");
        avQuery.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
            @Override
            public void onNext(List<AVObject> list) {
                // Each friend goes through three steps: added to the list, subscribed for later
                // changes, and fetched once so a marker appears before any change is pushed.
                for (AVObject item : list) {
                    AVUser friendUser = item.getAVObject("user2");
                    if (friendUser != null) {
                        adapter.addUser(friendUser);
                        subscribeLiveQuery(friendUser);
                        fetchContactLocation(friendUser);
                    }
                }
            }

            // On failure the list stays empty until the next reload.
            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * Reads one friend's first UserLocation row and draws it as that friend's marker.
     */
    private void fetchContactLocation(AVUser avUser) {
        // 设置过滤判断条件为 UserLocation 的 user对象 等于 当前好友对象
        AVQuery<AVObject> query = new AVQuery<>("UserLocation");
        query.whereEqualTo("user", avUser);
        query.getFirstInBackground().subscribe(new LCObserver<AVObject>() {
            @Override
            public void onNext(AVObject avObject) {
                updateContactLoc(avObject, avUser);
            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * 取消所有订阅
     */
    private void unSubscribeLiveQuery() {
        // A null or empty list skips the loop. Unsubscribe results are ignored.
        if (liveQueryList != null && liveQueryList.size() > 0) {
            for (AVLiveQuery liveQuery : liveQueryList) {
                // 退出时取消订阅
                liveQuery.unsubscribeInBackground(new AVLiveQuerySubscribeCallback() {
                    @Override
                    public void done(AVException e) {
                    }
                });
            }
        }
    }

    /**
     * Opens a live query on one friend's UserLocation rows so their updates are pushed to this
     * screen.
     */
    private void subscribeLiveQuery(AVUser user) {
        // 设置过滤判断条件为 UserLocation 的 user 对象 等于 当前好友对象
        AVQuery<AVObject> query = new AVQuery<>("UserLocation");
        query.whereEqualTo("user", user);
        // 订阅操作
        AVLiveQuery avLiveQuery = AVLiveQuery.initWithQuery(query);
        // Every subscription is recorded so unSubscribeLiveQuery can cancel all of them in
        // onDestroy, or before initContactList subscribes again.
        liveQueryList.add(avLiveQuery);
        avLiveQuery.subscribeInBackground(new AVLiveQuerySubscribeCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    Logger.d("位置liveQuery订阅成功");
                }
            }

            @Override
            protected void internalDone0(Void aVoid, AVException e) {
                super.internalDone0(aVoid, e);
                if (e != null) {
                    Logger.d("位置liveQuery订阅失败：" + e.getCode() + e.getMessage());
                }
            }
        });
        avLiveQuery.setEventHandler(new AVLiveQueryEventHandler() {
            @Override
            public void onObjectCreated(AVObject object) {
                Logger.d("取到好友当前位置");
            }
        });
        avLiveQuery.setEventHandler(new AVLiveQueryEventHandler() {
            @Override
            public void onObjectUpdated(AVObject updatedObject, List<String> updateKeyList) {
                Logger.d("收到" + user.getString("username") + "的位置更新：" + updatedObject.getDouble("lat") + updatedObject.getDouble("lng"));
                // A pushed row takes the same path as the first fetch, so the friend's old marker
                // is replaced, not duplicated.
                updateContactLoc(updatedObject, user);
            }
        });
    }

    /**
     * One marker per friend, keyed by UserData.getUserId. Contact clicks read it to move the
     * camera, and marker clicks read it to find the friend.
     */
    Map<Integer, Marker> markerMap = new HashMap<>();
    /**
     * Latest UserLocation row per friend, read when the friend's detail panel opens.
     */
    Map<Integer, AVObject> contactStatusMap = new HashMap<>();
    /**
     * Created in initClick. It is filled by initContactList and highlighted from marker clicks.
     */
    HomeContactListAdapter adapter;

    /**
     * Builds the friend's avatar-and-battery bitmap asynchronously, then draws the marker. When
     * rows for one friend arrive close together, the last onLoad to run decides the marker shown.
     */
    private void updateContactLoc(AVObject updatedLoc, AVUser user) {
        UserData data = new UserData(user);
        UserLocationData locationData = new UserLocationData(updatedLoc);
        UserMarkerView userMarkerView = new UserMarkerView(this);
        userMarkerView.createBitmap(data.getUserImgThumb(), locationData.getBattery(), new UserMarkerView.Listener() {
            @Override
            public void onLoad(Bitmap bitmap) {
                //当两点的位置发生变化的时候,需要先销毁之前的点,另创建
                markerOption = new MarkerOptions().position(new LatLng(locationData.getLat(), locationData.getLng())).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).draggable(true);
                // The previous marker is removed only while it is visible. The map entry is then
                // overwritten either way.
                Marker marker = markerMap.get(data.getUserId());
                if (marker != null && marker.isVisible()) {
                    marker.remove();
                    marker.destroy();
                }
                //地图上绘制mark点
                Marker addMarker = aMap.addMarker(markerOption);
                markerMap.put(data.getUserId(), addMarker);
                contactStatusMap.put(data.getUserId(), updatedLoc);
            }
        });
    }

    /**
     * Request code 1 is the value onRequestPermissionsResult matches. Below API 23 the permission
     * is granted at install, so nothing is asked.
     */
    void requestLocPermission() {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 检查该权限是否已经获取
            // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // 如果没有授予该权限，就去提示用户请求
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        }
    }

    /**
     * On a grant, the client restarts at the foreground interval and the location style is set
     * again so the position dot can show. A denial only shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //定位权限请求结果
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initLocationService(this.intervalInForground);
                aMap.setMyLocationStyle(myLocationStyle);
            } else {
                Util.showRedToast("未开启定位权限,请手动到设置去开启权限");
            }
        }
    }

    private void initClick() {
        ivAddContact.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, SearchUserActivity.class);
            startActivity(intent);
        });
        // Same reset as the back key in onKeyUp: hide the detail panel and show the list sheet
        // again.
        ivBack.setOnClickListener(view -> {
            ivBack.setVisibility(View.GONE);
            llBottomSheetContact.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.VISIBLE);
        });
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // The adapter has to exist before initContactList or a marker click calls into it.
        adapter = new HomeContactListAdapter();
        recyclerContactList.setLayoutManager(new LinearLayoutManager(this));
        recyclerContactList.setAdapter(adapter);

        adapter.setListener(new HomeContactClickListener() {
            @Override
            public void onContactClick(AVUser user) {
                //画点移动
                UserData userData = new UserData(user);
                // The camera moves only when the friend already has a marker. A friend whose row
                // has not loaded yet just opens the panel.
                Marker marker = markerMap.get(userData.getUserId());
                if (marker != null) {
                    MarkerOptions markerOptions = marker.getOptions();
                    if (markerOptions != null && markerOptions.getPosition() != null) {
                        moveMapCamera(marker.getOptions().getPosition());
                    }
                }
                // Swaps the list sheet for the single-friend panel. ivBack and the back key swap
                // them back.
                bottomSheet.setVisibility(View.GONE);
                ivBack.setVisibility(View.VISIBLE);
                llBottomSheetContact.setVisibility(View.VISIBLE);
                tvBottomContactName.setText(userData.getNickName());
                // A fresh read of the friend's row. Its answer overwrites the cached text set
                // further down and replaces the message button's listener, but with the same chat
                // action.
                AVQuery<AVObject> query = new AVQuery<>("UserLocation");
                query.whereEqualTo("user", user);
                query.getFirstInBackground().subscribe(new LCObserver<AVObject>() {
                    @Override
                    public void onNext(AVObject o) {
                        if (o != null) {
                            selectedLocation = o;
                            tvBottomContactLocation.setText(o.getString("location"));
                            tvBottomContactUpdateTime.setText(timeString(o.getString("updatedAt")));
                        }
                        rlBottomContactMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LCChatKit.getInstance().open(AVUser.getCurrentUser().getObjectId(), new AVIMClientCallback() {
                                    @Override
                                    public void done(AVIMClient avimClient, AVIMException e) {
                                        if (e == null) {
                                            Intent intent = new Intent(MainActivity.this, LCIMConversationActivity.class);
                                            intent.putExtra(LCIMConstants.PEER_ID, user.getObjectId());
                                            startActivity(intent);
                                        } else {
                                            Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
                ivBottomContactNav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // selectedLocation is only set once the location query returns a row.
                        // Before that it may hold a previously selected contact's row, or be null.
                        OpenNavigationPopup.show(MainActivity.this, new LatLng(selectedLocation.getDouble("lat"), selectedLocation.getDouble("lng")));
                    }
                });

                // The cached row fills the panel at once, before the query above answers.
                AVObject updatedLoc = contactStatusMap.get(user.getInt("userId"));
                if (updatedLoc != null) {
                    tvBottomContactLocation.setText(updatedLoc.getString("location"));
                    tvBottomContactUpdateTime.setText(timeString(updatedLoc.getString("updatedAt")));
                }
                // Opens the chat client under the current user's objectId, then starts a
                // conversation with the friend's objectId as peer.
                rlBottomContactMessage.setOnClickListener(v -> {
                    LCChatKit.getInstance().open(AVUser.getCurrentUser().getObjectId(), new AVIMClientCallback() {
                        @Override
                        public void done(AVIMClient avimClient, AVIMException e) {
                            if (e == null) {
                                Intent intent = new Intent(MainActivity.this, LCIMConversationActivity.class);
                                intent.putExtra(LCIMConstants.PEER_ID, user.getObjectId());
                                startActivity(intent);
                            } else {
                                Util.showRedToast(e.toString());
                            }
                        }
                    });
                });
            }

            // Unlike the panel's message button, this opens the conversation screen without
            // opening the chat client first.
            @Override
            public void onChatClick(AVUser user) {
                Intent intent = new Intent(MainActivity.this, LCIMConversationActivity.class);
                intent.putExtra(LCIMConstants.PEER_ID, user.getObjectId());
                startActivity(intent);
            }

        });

        ivSetting.setOnClickListener(view -> {
            Intent intent = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(intent);
        });
    }


    /**
     * Parses a UTC ISO timestamp and returns its age in words. The literal 'Z' in the pattern
     * carries no zone, so the GMT zone is set explicitly. Integer division truncates: 90 minutes
     * gives 1 hour, and 3000 minutes gives 3000/60/24 = 2 days. Anything under 1 minute shows the
     * just-updated text.
     */
    @NonNull
    final String timeString(String utcTime) {
        SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        utcFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date aDate = null;
        try {
            aDate = utcFormat.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 距离现在的时间（分钟）
        long delta = (System.currentTimeMillis() - aDate.getTime()) / 1000 / 60;
        return delta < 1 ? "刚刚更新" :
                delta < 60 ? (delta + "分钟前更新") :
                        delta < 60 * 24 ? ((int) (delta / 60) + "小时前更新") :
                                ((int) (delta / 60 / 24) + "天前更新");
    }

    /**
     * Row of the friend whose panel is open, set when that friend's location query returns.
     */
    AVObject selectedLocation;


    /**
     * Two camera updates: zoom 15 first, then the centre, so every jump lands at the same zoom.
     */
    final void moveMapCamera(LatLng latLng) {
        aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
    }

    /**
     * The friend list loads only after the chat client opens. If opening fails, a toast shows and
     * the list stays empty.
     */
    private void initIMClient() {
        // 使用当前用户的 objectId 作为 ClientId 打开 AVIMClient client
        String clientId = AVUser.getCurrentUser().getObjectId();
        if (TextUtils.isEmpty(clientId.trim())) {
            Toast.makeText(MainActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        LCChatKit.getInstance().open(clientId, new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
                if (null == e) {
                    initContactList();
                } else {
                    Toast.makeText(MainActivity.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * greenrobot EventBus calls public onEvent methods by parameter type. This one opens the
     * invite screen for the inviting user's id.
     */
    public void onEvent(LCIMAddContactEvent addContactEvent) {
        if (addContactEvent.userId != null) {
            OnReceiveContactInviteActivity.launch(this, addContactEvent.userId);
        }
    }

    // 联系人列表更新
    public void onEvent(ContactListUpdateEvent contactListUpdateEvent) {
        initContactList();
    }

    /**
     * Replaces the location client with one at the one-minute or ten-second interval.
     */
    public void onEvent(RunStateSwitchEvent onSwitchRunState) {
        if (onSwitchRunState.isInBackground) {
            initLocationService(this.intervalInBackground);
            Logger.d("切换到后台，更新频率为1min");
        } else {
            Logger.d("切换到前台，更新频率为10s");
            initLocationService(this.intervalInForground);
        }
    }

    // 测试模式切换
    public void onEvent(TestModeSwitchEvent onSwitchTestMode) {
        if (State.getInstance().isTest) {
            // The test joystick starts from the last real fix, or keeps its test point before the
            // first fix. Uploads triggered by moveDirection are sent at once, bypassing the
            // distance and battery thresholds.
            if (myLatLng != null) testLatlng = myLatLng;
            binding.llTestRocker.setVisibility(View.VISIBLE);
            binding.testMoveLeft.setOnClickListener(v -> {
                moveDirection(LEFT);
            });
            binding.testMoveRight.setOnClickListener(v -> {
                moveDirection(RIGHT);
            });
            binding.testMoveUp.setOnClickListener(v -> {
                moveDirection(UP);
            });
            binding.testMoveDown.setOnClickListener(v -> {
                moveDirection(DOWN);
            });
            //测试模式，60分钟更新一次位置
            initLocationService(3600000);
        } else {
            binding.llTestRocker.setVisibility(View.GONE);
            //恢复前台更新频率
            initLocationService(this.intervalInForground);
        }
    }

    /**
     * Ensures the user has a UserLocation row and stores it in State. If several exist, the first
     * is used. A new row holds only the user pointer, and own fixes are not uploaded until State
     * holds a row.
     */
    private void checkLocationLog() {
        if (!State.getInstance().isLogin) return;
        // 设置过滤判断条件为 UserLocation 的 user 对象 等于 当前用户
        AVQuery<AVObject> query = new AVQuery<>("UserLocation");
        query.whereEqualTo("user", State.getInstance().currUserData.getUser());
        // 没有位置记录时新建一条
        query.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
            @Override
            public void onNext(List<AVObject> objects) {
                if (objects == null || objects.size() == 0) {
                    AVObject locLog = new AVObject("UserLocation");
                    locLog.put("user", State.getInstance().currUserData.getUser());
                    locLog.saveInBackground().subscribe(new LCObserver<AVObject>() {
                        @Override
                        public void onNext(AVObject avObject) {
                            State.getInstance().setCurrentLocation(avObject);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
                } else {
                    State.getInstance().setCurrentLocation(objects.get(0));
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    /**
     * The null check sets up the map and its location layer once. The listeners below are bound on
     * every call.
     */
    private void initAMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
            myLocationStyle = new MyLocationStyle();
            aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
            // 设置定位蓝点的模式
            myLocationStyle.myLocationType(1);

            //设置定位蓝点的Style
            aMap.setMyLocationStyle(myLocationStyle);
            // 隐藏默认定位按钮
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            // 开启定位图层
            aMap.setMyLocationEnabled(true);

        }
        //绑定位置监听事件
        aMap.setOnMyLocationChangeListener(this);
        //绑定定位按钮的点击事件
        ivMyLocation.setOnClickListener(v -> {
            if (myLatLng != null) {
                moveMapCamera(myLatLng);
            }
        });

        // Matches the clicked marker to its friend by marker id and highlights that friend in the
        // list.
        AMap.OnMarkerClickListener listener = new AMap.OnMarkerClickListener() {
            // marker对象被点击时回调的接口
            // 返回 true 则表示接口已响应事件，否则返回false
            @Override
            public boolean onMarkerClick(Marker marker) {
                for (Map.Entry<Integer, Marker> entry : markerMap.entrySet()) {
                    if (entry.getValue().getId().equals(marker.getId())) {
                        adapter.clickUser(entry.getKey());
                    }
                }
                return false;
            }
        };
        aMap.setOnMarkerClickListener(listener);
    }

    //声明mLocationClient对象
    public AMapLocationClient mLocationClient = null;

    private void initLocationService(int intervalInMillisecond) {
        // Each call replaces the client. The old one is stopped and destroyed first so two clients
        // never deliver fixes at different intervals. Called for foreground (10 s), background
        // (60 s), test mode (3600000 ms, one hour) and after the permission grant.
        if (this.mLocationClient != null) {
            // The method reference creates a new listener object each time, so this unregister may
            // not match the instance registered earlier. Destroying the old client is what ends its
            // updates and releases its listeners.
            this.mLocationClient.unRegisterLocationListener(this::onMyLocationChange);
            this.mLocationClient.stopLocation();
            this.mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(this::onMyLocationChange);
        //声明AMapLocationClientOption对象
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位间隔
        mLocationOption.setInterval(intervalInMillisecond);

        // Starts fixes with the new interval. Each fix is passed to onMyLocationChange.
        if (this.mLocationClient != null) {
            this.mLocationClient.setLocationOption(mLocationOption);
            this.mLocationClient.stopLocation();
            //启动定位
            this.mLocationClient.startLocation();
        }
    }

    /**
     * The MapView needs the activity's lifecycle calls passed on. onResume, onPause,
     * onSaveInstanceState and onDestroy each pass theirs.
     */
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Stops the map, the location client and the friend subscriptions. It also unregisters from
     * EventBus so no events reach the destroyed screen, and closes the chat client.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        mLocationClient.onDestroy();
        this.unSubscribeLiveQuery();
        EventBus.getDefault().unregister(this);
        LCChatKit.getInstance().close(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient avimClient, AVIMException e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * While the friend panel is open, a back key release restores the list sheet. Returning true
     * also skips super.onKeyUp, which would pass the key on to onBackPressed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && ivBack.getVisibility() == View.VISIBLE) {
            ivBack.setVisibility(View.GONE);
            llBottomSheetContact.setVisibility(View.GONE);
            bottomSheet.setVisibility(View.VISIBLE);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * @return 距离（米）
     */
    public static double getDistanceMeter(LatLng from, LatLng to) {
        GlobalCoordinates source = new GlobalCoordinates(from.latitude, from.longitude);
        GlobalCoordinates target = new GlobalCoordinates(to.latitude, to.longitude);
        return new GeodeticCalculator().calculateGeodeticCurve(Ellipsoid.WGS84, source, target).getEllipsoidalDistance();
    }


    /**
     * Receives fixes both from the map's location layer and, through a method reference, from the
     * location client, so both sources update myLatLng and the saved row.
     */
    @Override
    public void onMyLocationChange(Location location) {
        // 定位回调监听
        if (location != null) {
            myLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            if (firstTimeFocus) {
                firstTimeFocus = false;
                moveMapCamera(myLatLng);
            }

            //和云端同步经纬度
            AVObject currLoc = State.getInstance().getCurrentLocation();
            if (currLoc != null) {
                // Battery charge as a percentage, 0 to 100.
                BatteryManager bm = (BatteryManager) getSystemService(BATTERY_SERVICE);
                int batteryLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                //计算距离上次更新的距离
                double distance = getDistanceMeter(
                        new LatLng(location.getLatitude(), location.getLongitude()),
                        new LatLng(currLoc.getDouble("lat"), currLoc.getDouble("lng")));
                int delta = batteryLevel - currLoc.getInt("battery");
                // Upload is skipped only when moved under 10 m and battery within 4 points.
                // Example: 8 m with stored battery 83 and now 80 (delta -3) is skipped. 8 m with
                // 77 (delta -6) uploads, and 12 m always uploads.
                if (distance < 10 && delta < 5 && delta > -5) {
                    Logger.d("不满足位置更新条件，略过上传");
                    return;
                }
                currLoc.put("lat", location.getLatitude());
                currLoc.put("lng", location.getLongitude());
                // Friends' detail panels show this text through getString("location").
                currLoc.put("location", location.getExtras().getString("desc"));
                currLoc.put("battery", batteryLevel);
                currLoc.saveInBackground().subscribe(new LCObserver<AVObject>() {
                    @Override
                    public void onNext(AVObject avObject) {
                        // State gets the saved object, so the next fix is compared against the
                        // values just stored.
                        State.getInstance().setCurrentLocation(avObject);
                        Logger.d("更新位置成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("位置更新失败" + e.getMessage());
                    }
                });
            }
        } else {
            Log.e("amap", "定位失败");
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go to the SDK's handler. With no super call, the activity does not finish
        // here by itself.
        MyApplication.mSdk.onBackKeyPress(this);
    }
}
