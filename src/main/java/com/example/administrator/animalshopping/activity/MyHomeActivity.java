/*
 * Shows one user's home page: room header, the room's commodities and a paged list of
 * participation records, plus a cart badge and a fly-to-cart animation. Each load starts from
 * onResume or a pull-down. A server time is fetched first, then loadRoomInfo gets the room. Its
 * reply starts loadCommodities, which chains loadCommodityList when needed and then loadPartIns.
 * Every request sends a JSON array with one object, passed through DataCodec.encode as the data
 * query value, and every reply goes through DataCodec.decode before Gson parses it. The fields
 * hold the shared state: roomInfos, partInInfos, commodityItems, the loading flag and the paging
 * counters remaining and loadedCount.
 */
package com.example.administrator.animalshopping.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.example.administrator.animalshopping.R;
import com.example.administrator.animalshopping.common.BusProvider;
import com.example.administrator.animalshopping.common.GsonProvider;
import com.example.administrator.animalshopping.adapter.MyHomeCommodityAdapter;
import com.example.administrator.animalshopping.adapter.MyHomePartInAdapter;
import com.example.administrator.animalshopping.util.AnimUtils;
import com.example.administrator.animalshopping.util.ApiEndpoints;
import com.example.administrator.animalshopping.util.DataCodec;
import com.example.administrator.animalshopping.util.DateUtil;
import com.example.administrator.animalshopping.util.JsonUtil;
import com.example.administrator.animalshopping.util.PhoneMasker;
import com.example.administrator.animalshopping.util.ToastUtil;
import com.example.administrator.animalshopping.util.UserPrefs;
import com.example.administrator.animalshopping.bean.HomeHeadInfo;
import com.example.administrator.animalshopping.bean.EventData;
import com.example.administrator.animalshopping.bean.HomePartInInfo;
import com.example.administrator.animalshopping.bean.HomeRunningInfo;
import com.example.administrator.animalshopping.bean.ShopCarNewInfo;
import com.example.administrator.animalshopping.custom.LoadingView;
import com.example.administrator.animalshopping.custom.SmartPullableLayout;
import com.example.administrator.animalshopping.dialog.FixNameDialogFragment;
import com.example.administrator.animalshopping.global.GlobalApp;
import com.example.administrator.animalshopping.manager.FullyLinearLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.squareup.otto.Subscribe;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Registers with the event bus in onCreate and unregisters in onDestroy. It is also the click
 * listener for four views, dispatched by view id in onClick.
 */
public class MyHomeActivity extends Activity implements View.OnClickListener {
	private RecyclerView commodityList;
	private RecyclerView partInList;
	private TextView homeNameView;
	private TextView hostNameView;
	private TextView homeIdView;
	private TextView fixButton;
	private TextView prePartInView;
	private ImageView homePicView;
	private Button addCommodityButton;
	private TextView cartBadge;
	private ImageView cartIcon;
	private ImageView lockIcon;
	/**
	 * Replaced by each room reply. Only element 0 is read, so every later use needs a non-empty
	 * list from an earlier reply.
	 */
	private List<HomeHeadInfo> roomInfos;
	/**
	 * Stays null until the first non-empty participation reply. onPullUp checks for null before
	 * paging. loadMorePartIns appends new pages to the page list of element 0.
	 */
	private List<HomePartInInfo> partInInfos;
	private Toolbar toolbar;
	private MyHomeCommodityAdapter commodityAdapter;
	private MyHomePartInAdapter partInAdapter;
	private LoadingView loadingView;
	private SmartPullableLayout refreshLayout;
	/**
	 * Numeric user id string from the launching intent. loadRoomInfo parses it with
	 * Integer.parseInt, so a missing or non-numeric extra throws there.
	 */
	private String ownerId;
	/**
	 * When true, loadCommodities may start. It is cleared when a commodity load starts and set
	 * again when that chain ends or fails.
	 */
	public boolean loading = true;
	/**
	 * Holds the countdown deadline of the item last checked by collectCountdownItem, in epoch
	 * milliseconds. It is overwritten for every item.
	 */
	private long countdownEnd;
	/**
	 * Cleared and refilled in place on each commodity load: first the running items still in their
	 * countdown, then the state-0 items appended by loadCommodityList.
	 */
	ArrayList<HomeRunningInfo.PageBeanX> commodityItems = new ArrayList<>();
	private EventData clickEvent;
	private Intent intent;
	private String encodedParam;
	/**
	 * Participation records still on the server beyond loadedCount, as computed in onPullUp.
	 */
	private int remaining = 0;
	/**
	 * Participation records already requested. It starts at 10, the page size that loadPartIns
	 * asks for.
	 */
	private int loadedCount = 10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_my_home );
		// Registering this early lets receiveEvent get bus events from the first frame until
		// onDestroy.
		BusProvider.getBus().register( this );
		commodityList = (RecyclerView) findViewById( R.id.rv_commodity );
		partInList = (RecyclerView) findViewById( R.id.rv_partIn );
		homeNameView = (TextView) findViewById( R.id.tv_homeName );
		hostNameView = (TextView) findViewById( R.id.tv_hostName );
		homeIdView = (TextView) findViewById( R.id.tv_homeID );
		fixButton = (TextView) findViewById( R.id.tv_fix );
		prePartInView = (TextView) findViewById( R.id.tv_prePartIn );
		homePicView = (ImageView) findViewById( R.id.iv_homePic );
		addCommodityButton = (Button) findViewById( R.id.btn_addCommodity );
		refreshLayout = (SmartPullableLayout) findViewById( R.id.superRefreshLayout );
		loadingView = (LoadingView) findViewById( R.id.loadingView );
		cartBadge = (TextView) findViewById( R.id.tv_redCirclePoint );
		cartIcon = (ImageView) findViewById( R.id.iv_shopcart );
		lockIcon = (ImageView) findViewById( R.id.image_lock );
		RelativeLayout gobuyLayout = (RelativeLayout) findViewById( R.id.rl_buy );

		// Both extras are read once here. encodedParam is passed unchanged to each commodity
		// adapter.
		ownerId = getIntent().getStringExtra( "userid" );
		encodedParam = getIntent().getStringExtra( "encoded" );
		setupToolbar();
		setupPullRefresh();
		prePartInView.setOnClickListener( this );
		addCommodityButton.setOnClickListener( this );
		fixButton.setOnClickListener( this );
		gobuyLayout.setOnClickListener( this );
	}

	private void setupPullRefresh() {
		refreshLayout.setOnPullListener( new SmartPullableLayout.PullListener() {
			@Override
			public void onPullDown() {
				// The pull menu is released at once. The reload below then runs without holding
				// the gesture.
				refreshLayout.finishPull();
				// The list is emptied and the adapter notified before the reload, so stale rows do
				// not stay on screen while requests run.
				commodityItems.clear();
				if (commodityAdapter != null) {
					commodityAdapter.notifyDataSetChanged();
				}
				// Paging restarts as if only the first 10 records were shown. loading is not reset
				// here, so a load still in progress makes loadCommodities toast instead of
				// starting again.
				remaining = 0;
				loadedCount = 10;
				DateUtil.getInstance().requestTime( new DateUtil.TimeListener() {
					@Override
					public void getTime(final String defaultTime) {
						// loadRoomInfo changes views, so it is posted to the main thread whatever
						// thread delivers the time.
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								loadRoomInfo( defaultTime );
							}
						} );
					}
				} );

			}

			@Override
			public void onPullUp() {
				// Without partInInfos from an earlier load it only toasts and resets the pull menu.
				// remaining becomes the count of records not yet loaded: the total minus loadedCount,
				// the records already shown.
				if (partInInfos == null) {
					ToastUtil.showToast( GlobalApp.getContext(), "没有更多数据啦" );
					refreshLayout.finishPull();
					return;
				}
				remaining = partInInfos.get( 0 ).getTotal() - loadedCount;
				// With a total of 25 and loadedCount 10, remaining is 15, so the next branch asks for
				// "page" 10 and "pagesize" 10. After that reply loadedCount is 20, so the next pull
				// gets 5 and lands here, sending "page" 20 and "pagesize" 5.
				if (remaining <= 10 && remaining > 0) {
					Log.e( "加载更多数据", "小于10大于0" );
					JsonArray arr = new JsonArray();
					JsonObject json = new JsonObject();
					json.addProperty( "roomid", Integer.parseInt( roomInfos.get( 0 ).getId() ) );
					json.addProperty( "page", loadedCount );
					json.addProperty( "pagesize", remaining );
					arr.add( json );
					String jsonStr = arr.toString();
					loadMorePartIns( jsonStr );
				} else if (remaining > 10) {
					Log.e( "加载更多数据", "大于10" );
					JsonArray arr = new JsonArray();
					JsonObject json = new JsonObject();
					json.addProperty( "roomid", Integer.parseInt( roomInfos.get( 0 ).getId() ) );
					json.addProperty( "page", loadedCount );
					json.addProperty( "pagesize", 10 );
					arr.add( json );
					String jsonStr = arr.toString();
					loadMorePartIns( jsonStr );
				} else {
					Log.e( "加载更多数据", "没有更多数据啦" );
					ToastUtil.showToast( GlobalApp.getContext(), "没有更多数据啦" );
					refreshLayout.finishPull();//实现加载或刷新逻辑，请在完成后调用此句。来恢复下拉、上拉菜单
				}
			}
		} );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen restarts paging and re-enables loading. Then it does the same
		// time-then-room chain as a pull-down.
		remaining = 0;
		loadedCount = 10;
		loading = true;
		DateUtil.getInstance().requestTime( new DateUtil.TimeListener() {
			@Override
			public void getTime(final String defaultTime) {
				runOnUiThread( new Runnable() {
					@Override
					public void run() {
						loadRoomInfo( defaultTime );
					}
				} );
			}
		} );
		// The cart count uses the logged-in user, not ownerId. It runs alongside the room chain
		// and does not wait for it.
		loadCartCount();

	}

	@Subscribe
	public void receiveEvent(EventData event) {
		// Only the "showLock" content is handled. Any other event is ignored.
		switch (event.getContent()) {
			case "showLock":
				// A non-empty contentStr means a password is now set. Each branch only flips the
				// label when it still shows the opposite state, so a repeated event changes
				// nothing.
				if (!TextUtils.isEmpty( event.getContentStr() )) {
					String lockLabel = fixButton.getText().toString();
					if ("加锁".equals( lockLabel )) {
						lockIcon.setVisibility( View.VISIBLE );
						fixButton.setText( "编辑" );
					}
				} else {
					String lockLabel = fixButton.getText().toString();
					if ("编辑".equals( lockLabel )) {
						lockIcon.setVisibility( View.GONE );
						fixButton.setText( "加锁" );
					}
				}
				// Fetches the room again, so later clicks read the updated name and password from
				// roomInfos. Errors are ignored, and the views are not redrawn from this reply.
				JsonArray arr = new JsonArray();
				JsonObject json = new JsonObject();
				json.addProperty( "userid", ownerId );
				arr.add( json );
				String jsonStrToEncodeFGR = arr.toString();
				String encodedData = DataCodec.encode( jsonStrToEncodeFGR );
				OkHttpUtils.get()
								.url( ApiEndpoints.baseUrl + "/room.do?code=1&data=" + encodedData )
								.build()
								.execute( new StringCallback() {
									@Override
									public void onError(Call call, Exception e, int id) {
									}

									@Override
									public void onResponse(String response, int id) {
										String tradeInfoStr = DataCodec.decode( response );
										Gson gson = GsonProvider.getGson();
										roomInfos = gson.fromJson( tradeInfoStr, new TypeToken<List<HomeHeadInfo>>() {
										}.getType() );

									}
								} );
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the bus from delivering events to a destroyed activity.
		BusProvider.getBus().unregister( this );
	}

	private void loadRoomInfo(final String defaultTime) {
		loadingView.setVisibility( View.VISIBLE );
		// The edit and add controls are shown only when the logged-in id equals the page owner's
		// id. For example, user 7 viewing owner "12" sees neither.
		int loginId = UserPrefs.getUserId( GlobalApp.getContext() );
		if (Integer.parseInt( ownerId ) != loginId) {
			fixButton.setVisibility( View.GONE );
			addCommodityButton.setVisibility( View.GONE );
		} else {
			fixButton.setVisibility( View.VISIBLE );
			addCommodityButton.setVisibility( View.VISIBLE );
		}

		JsonArray arr = new JsonArray();
		JsonObject json = new JsonObject();
		json.addProperty( "userid", ownerId );
		arr.add( json );
		String jsonStrToEncodeFGR = arr.toString();
		String encodedData = DataCodec.encode( jsonStrToEncodeFGR );
		OkHttpUtils.get()
						.url( ApiEndpoints.baseUrl + "/room.do?code=1&data=" + encodedData )
						.build()
						.execute( new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								loadingView.setVisibility( View.GONE );
								ToastUtil.showToast( GlobalApp.getContext(), "加载失败" );
							}

							@Override
							public void onResponse(String response, int id) {
								String tradeInfoStr = DataCodec.decode( response );
								Gson gson = GsonProvider.getGson();
								roomInfos = gson.fromJson( tradeInfoStr, new TypeToken<List<HomeHeadInfo>>() {
								}.getType() );
								// The commodity chain starts before the header is filled in, using
								// the room id and the same server time.
								loadCommodities( roomInfos.get( 0 ).getId(), defaultTime );//加载商品
								//判断是否加锁
								String pwd = roomInfos.get( 0 ).getPwd();
								// The room counts as unlocked when pwd is empty or equals that
								// literal. Otherwise the lock icon shows and the button offers
								// editing.
								if (!TextUtils.isEmpty( pwd ) && !"空".equals( pwd )) {
									lockIcon.setVisibility( View.VISIBLE );
									fixButton.setText( "编辑" );
								} else {
									lockIcon.setVisibility( View.GONE );
									fixButton.setText( "加锁" );
								}

								// The shown home id is the owner's numeric id plus 800000. For
								// example, userid "25" displays 800025.
								homeIdView.setText( "" + (800000 + Integer.parseInt( roomInfos.get( 0 ).getUserid() )) );
								homeNameView.setText( PhoneMasker.maskPhone( roomInfos.get( 0 ).getName() ) );
								hostNameView.setText( PhoneMasker.maskPhone( roomInfos.get( 0 ).getUsername() ) );
								Glide.with( GlobalApp.getContext() )
												.load( ApiEndpoints.imgBaseUrl + roomInfos.get( 0 ).getUserimg() )
												.bitmapTransform( new Transformation[]{ new jp.wasabeef.glide.transformations.CropCircleTransformation( Glide.get( GlobalApp.getContext() ).getBitmapPool() ) } )
												.into( homePicView );//加载头像
							}
						} );
	}

	//先加载进行中的商品，不足3个时再补充其他商品
	private void loadCommodities(String roomId, final String defaultTime) {

		// This flag keeps loads from overlapping. It is cleared here, and onResume and the
		// replies or failures of the two commodity queries set it back to true.
		if (loading) {
			loading = false;
			commodityItems.clear();
			if (commodityAdapter != null) {
				commodityAdapter.notifyDataSetChanged();
			}
			JsonArray arrayCommodity = new JsonArray();
			JsonObject jsonObjectCommodity = new JsonObject();

			// First query: up to 3 items in state 1 for this room. loadCommodityList sends the
			// same body with state 0.
			jsonObjectCommodity.addProperty( "endtime1", "sss" );
			jsonObjectCommodity.addProperty( "page", 0 );
			jsonObjectCommodity.addProperty( "pagesize", 3 );
			jsonObjectCommodity.addProperty( "roomid", roomId );
			jsonObjectCommodity.addProperty( "state", 1 );
			arrayCommodity.add( jsonObjectCommodity );
			String jsonStrToEncodeCommodity = arrayCommodity.toString();
			String encodedDataCommodity = DataCodec.encode( jsonStrToEncodeCommodity );
			OkHttpUtils.get()
							.url( ApiEndpoints.baseUrl + "/roomactivity.do?code=4&data=" + encodedDataCommodity )
							.build()
							.execute( new StringCallback() {
								@Override
								public void onError(Call call, Exception e, int id) {
									Log.e( "initCommodityData", "" + e );
									loading = true;
									loadingView.setVisibility( View.GONE );
								}

								@Override
								public void onResponse(String response, int id) {
									// The empty-list check here compares the raw reply before
									// decoding. loadCartCount instead compares the decoded text.
									if (!("[]".equals( response ))) {


										String tradeInfoStr = DataCodec.decode( response );
										Log.e( "MyHomeActivity", "initCommodityData:" + tradeInfoStr );

										Gson gson = GsonProvider.getGson();
										List<HomeRunningInfo> homeRunningInfos = gson.fromJson( tradeInfoStr, new TypeToken<List<HomeRunningInfo>>() {
										}.getType() );

										commodityList.setVisibility( View.VISIBLE );
										for (int i = 0; i < homeRunningInfos.get( 0 ).getPage().size(); i++) {
											// Each running item is kept only if its countdown has
											// not passed at the server time.
											collectCountdownItem( homeRunningInfos, defaultTime, i );
										}
										// Three or more still-running items fill the list, and no
										// state-0 items are asked for. Fewer fall through to
										// loadCommodityList, which appends to the same list.
										if (commodityItems.size() >= 3) {
											showCommodityList( defaultTime );
											loading = true;
										} else if (commodityItems.size() < 3) {
											loadCommodityList( roomId, defaultTime );
										}

									} else {
										// An empty running-items reply goes straight to the
										// state-0 query.
										loadCommodityList( roomId, defaultTime );
									}
									// Runs whatever the commodity result was. Its reply or its
									// failure hides the loading view.
									loadPartIns( roomId );
								}
							} );
		} else {
			ToastUtil.showToast( GlobalApp.getContext(), "正在计算，请稍候刷新" );
			refreshLayout.finishPull();//实现加载或刷新逻辑，请在完成后调用此句。来恢复下拉、上拉菜单
		}
	}

	private void loadCartCount() {
		int mUserId = UserPrefs.getUserId( GlobalApp.getContext() );
		// The body is built with the JsonUtil helper, not by hand as in the other requests.
		String jsonStr = String.valueOf( JsonUtil.buildJsonArray( "userid", mUserId ) );
		String encodedData = DataCodec.encode( jsonStr );
		OkHttpUtils.post()
						.url( ApiEndpoints.indianaCartCode4DataUrl + encodedData )
						.build()
						.execute( new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
							}

							@Override
							public void onResponse(String response, int id) {
								String tradeInfoStr = DataCodec.decode( response );
								// A decoded "[]" leaves the badge as it was. A parsed list sets
								// the badge to its size, so an empty array shows "0".
								if (!("[]".equals( tradeInfoStr ))) {

									Gson gson = GsonProvider.getGson();
									List<ShopCarNewInfo> goodsItemInfo = gson.fromJson( tradeInfoStr, new TypeToken<List<ShopCarNewInfo>>() {
									}.getType() );
									if (goodsItemInfo.size() > 0) {
										cartBadge.setVisibility( View.VISIBLE );
										cartBadge.setText( "" + goodsItemInfo.size() );
									} else {
										cartBadge.setVisibility( View.VISIBLE );
										cartBadge.setText( "0" );
									}

								}
							}
						} );
	}

	private void loadPartIns(String roomId) {
		JsonArray arr = new JsonArray();
		JsonObject json = new JsonObject();
		// Always the first page of 10 at offset 0, matching the starting loadedCount of 10.
		json.addProperty( "roomid", Integer.parseInt( roomId ) );
		json.addProperty( "page", 0 );
		json.addProperty( "pagesize", 10 );
		arr.add( json );
		String jsonStrToEncodeFGR = arr.toString();
		String encodedData = DataCodec.encode( jsonStrToEncodeFGR );
		OkHttpUtils.get()
						.url( ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + encodedData )
						.build()
						.execute( new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								loadingView.setVisibility( View.GONE );
							}

							@Override
							public void onResponse(String response, int id) {
								Log.e( "MyHome", response );
								// On "[]", partInInfos keeps its earlier value, which may be null,
								// and no adapter is set.
								if (!("[]".equals( response ))) {
									String tradeInfoStr = DataCodec.decode( response );
									Gson gson = GsonProvider.getGson();
									partInInfos = gson.fromJson( tradeInfoStr, new TypeToken<List<HomePartInInfo>>() {
									}.getType() );
									partInList.setNestedScrollingEnabled( false );
									partInList.setLayoutManager( new FullyLinearLayoutManager( GlobalApp.getContext() ) );
									// A new adapter is created on every full load, replacing the
									// one loadMorePartIns appends to.
									partInAdapter = new MyHomePartInAdapter( partInInfos, getFragmentManager() );
									partInList.setAdapter( partInAdapter );

								}
								// This hides the loading view for the whole chain that
								// loadRoomInfo started, on both empty and non-empty replies.
								loadingView.setVisibility( View.GONE );
							}
						} );
	}

	private void showCommodityList(String defaultTime) {
		commodityList.setNestedScrollingEnabled( false );
		commodityList.setLayoutManager( new FullyLinearLayoutManager( GlobalApp.getContext() ) );
		// A new adapter over commodityItems each time, so it also gets the image-click hook that
		// starts addCommodityToCart.
		commodityAdapter = new MyHomeCommodityAdapter( commodityItems, MyHomeActivity.this, encodedParam, defaultTime );
		commodityList.setAdapter( commodityAdapter );
		commodityAdapter.setOnItemImageClickListener( new MyHomeCommodityAdapter.ItemImageClickListener() {
			@Override
			public void onImageClick(int position, ImageView itemImage) {
				addCommodityToCart( itemImage, position );
			}
		} );
	}

	private void collectCountdownItem(List<HomeRunningInfo> homeRunningInfos, String defaultTime, int i) {
		try {
			// Both times use the format shown here, so a time string in any other format raises
			// ParseException and the item is skipped.
			long timeMillisBeiJingDefault = DateUtil.parseToMillis( defaultTime, "yyyy-MM-dd HH:mm:ss" );
			Log.e( "BJtime", defaultTime );
			long endTime = DateUtil.parseToMillis( homeRunningInfos.get( 0 ).getPage().get( i ).getEndtime(), "yyyy-MM-dd HH:mm:ss" );
			// Deadline is endtime plus countdown seconds. For example, endtime 12:00:00 with
			// countdown "300" gives 12:05:00, and a server time of 12:03:00 keeps the item.
			countdownEnd = Long.parseLong( homeRunningInfos.get( 0 ).getPage().get( i ).getCountdown() ) * 1000 + endTime;
			if (timeMillisBeiJingDefault < countdownEnd) {
				commodityItems.add( homeRunningInfos.get( 0 ).getPage().get( i ) );
				// Only kept items are flagged to show a countdown. loadCommodityList clears this
				// flag on the items it adds.
				homeRunningInfos.get( 0 ).getPage().get( i ).setShowTime( true );
			}
		} catch (ParseException e) {
			// A parse failure drops just this item. The loop in loadCommodities goes on with the
			// next one.
			e.printStackTrace();
		}
	}

	private void setupToolbar() {
		toolbar = (Toolbar) findViewById( R.id.toolbar_myHome );
		toolbar.setNavigationIcon( R.drawable.ico_return );
		toolbar.setNavigationOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toolbar arrow behaves like the system back key.
				onBackPressed();
			}
		} );
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_fix:
				FixNameDialogFragment fixNameDialogFragment = new FixNameDialogFragment();
				// Every branch but the cart one reads roomInfos element 0, so it needs a room
				// reply to have arrived.
				fixNameDialogFragment.setRoomId( roomInfos.get( 0 ).getId() );
				Bundle bundle = new Bundle();
				bundle.putString( "homeName", PhoneMasker.maskPhone( roomInfos.get( 0 ).getName() ) );
				bundle.putString( "homePWD", roomInfos.get( 0 ).getPwd() );
				fixNameDialogFragment.setArguments( bundle );
				fixNameDialogFragment.show( getFragmentManager(), "fixNameDialog" );
				break;
			case R.id.tv_prePartIn:
				intent = new Intent( GlobalApp.getContext(), PrePublishActivity.class );
				intent.putExtra( "id", roomInfos.get( 0 ).getId() );
				startActivity( intent );
				break;
			case R.id.btn_addCommodity:
				// The limit of three counts every item now in the list, running and state-0 alike.
				if (commodityItems.size() >= 3) {
					ToastUtil.showToast( GlobalApp.getContext(), "最多只能添加三个" );
				} else {
					intent = new Intent( GlobalApp.getContext(), AddCommodityActivity.class );
					intent.putExtra( "homeid", roomInfos.get( 0 ).getId() );
					startActivity( intent );
				}
				break;
			//购物车
			case R.id.rl_buy:
				// A click on the cart area posts an event for others on the bus to handle, then
				// closes this screen.
				clickEvent = new EventData();
				clickEvent.setContent( "GoActivityShopcartClick" );
				BusProvider.getBus().post( clickEvent );
				finish();
				break;
		}
	}


	/**
	 * Fetches one more page of participation records with the body built by onPullUp. The new rows
	 * are appended to the list already shown.
	 */
	public void loadMorePartIns(String jsonStr) {
		String encodedData = DataCodec.encode( jsonStr );
		OkHttpUtils.get()
						.url( ApiEndpoints.baseUrl + "/roomactivityrecords.do?code=7&data=" + encodedData )
						.build()
						.execute( new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								// On failure loadedCount is unchanged, so the next pull asks for
								// the same offset again.
								refreshLayout.finishPull();
							}

							@Override
							public void onResponse(String response, int id) {
								// The counter always grows by 10, even when the page asked for
								// fewer. For example, 20 plus a page of 5 gives 30, and with a
								// total of 25, remaining then drops below zero.
								loadedCount = loadedCount + 10;
								Log.e( "duobaoLoad", "" + response );
								String tradeInfoStr = DataCodec.decode( response );
								Gson gson = GsonProvider.getGson();
								List<HomePartInInfo> homePartInInfos = gson.fromJson( tradeInfoStr, new TypeToken<List<HomePartInInfo>>() {
								}.getType() );
								// The new records join the existing page list in place. The
								// adapter is given that list again before being refreshed.
								partInInfos.get( 0 ).getPage().addAll( homePartInInfos.get( 0 ).getPage() );
								partInAdapter.setItems( partInInfos );
								partInAdapter.notifyDataSetChanged();
								refreshLayout.finishPull();//实现加载或刷新逻辑，请在完成后调用此句。来恢复下拉、上拉菜单

							}
						} );
	}

	/**
	 * Second commodity query, for state-0 items. Their rows are appended after any running items
	 * already in commodityItems and shown without a countdown.
	 */
	public void loadCommodityList(String roomId, final String defaultTime) {
		JsonArray arrayCommodity = new JsonArray();
		JsonObject jsonObjectCommodity = new JsonObject();
		jsonObjectCommodity.addProperty( "endtime1", "sss" );
		jsonObjectCommodity.addProperty( "page", 0 );
		jsonObjectCommodity.addProperty( "pagesize", 3 );
		jsonObjectCommodity.addProperty( "roomid", Integer.parseInt( roomId ) );
		jsonObjectCommodity.addProperty( "state", 0 );
		arrayCommodity.add( jsonObjectCommodity );
		String jsonStrToEncodeCommodity = arrayCommodity.toString();
		String encodedDataCommodity = DataCodec.encode( jsonStrToEncodeCommodity );
		OkHttpUtils.get()
						.url( ApiEndpoints.baseUrl + "/roomactivity.do?code=4&data=" + encodedDataCommodity )
						.build()
						.execute( new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								loading = true;
							}

							@Override
							public void onResponse(String response, int id) {
								if (!("[]".equals( response ))) {
									String tradeInfoStr = DataCodec.decode( response );
									Log.i( "MyHomeActivity", "commidity:" + tradeInfoStr );
									Gson gson = GsonProvider.getGson();
									final List<HomeRunningInfo> homeRunningInfos = gson.fromJson( tradeInfoStr, new TypeToken<List<HomeRunningInfo>>() {
									}.getType() );
									// Every returned item is appended, so the total can exceed
									// three. For example, 2 running plus 3 state-0 items gives 5
									// rows.
									for (int i = 0; i < homeRunningInfos.get( 0 ).getPage().size(); i++) {
										homeRunningInfos.get( 0 ).getPage().get( i ).setShowTime( false );
										commodityItems.add( homeRunningInfos.get( 0 ).getPage().get( i ) );
									}
									// Both branches build the same adapter and set loading back to
									// true, ending the chain.
									if (commodityItems.size() >= 3) {
										commodityList.setNestedScrollingEnabled( false );
										commodityList.setLayoutManager( new FullyLinearLayoutManager( GlobalApp.getContext() ) );
										commodityAdapter = new MyHomeCommodityAdapter( commodityItems, MyHomeActivity.this, encodedParam, defaultTime );
										commodityList.setAdapter( commodityAdapter );
										commodityAdapter.setOnItemImageClickListener( new MyHomeCommodityAdapter.ItemImageClickListener() {
											@Override
											public void onImageClick(int position, ImageView itemImage) {
												addCommodityToCart( itemImage, position );
											}
										} );
										loading = true;
									} else if (commodityItems.size() < 3) {
										commodityList.setNestedScrollingEnabled( false );
										commodityList.setLayoutManager( new FullyLinearLayoutManager( GlobalApp.getContext() ) );
										commodityAdapter = new MyHomeCommodityAdapter( commodityItems, MyHomeActivity.this, encodedParam, defaultTime );
										commodityList.setAdapter( commodityAdapter );
										commodityAdapter.setOnItemImageClickListener( new MyHomeCommodityAdapter.ItemImageClickListener() {
											@Override
											public void onImageClick(int position, ImageView itemImage) {
												addCommodityToCart( itemImage, position );
											}
										} );
										loading = true;
									}
								} else {
									// With no state-0 items, the chain ends without building an
									// adapter here.
									loading = true;
								}
							}
						} );
	}

	RelativeLayout parentLayout;//商品信息的根布局
	private PathMeasure pathMeasure;
	/**
	 * Reused buffer that getPosTan fills with the x and y of the current point on each animation
	 * frame.
	 */
	private float[] posTan = new float[2];


	/**
	 * Flies a copy of a commodity image along a quadratic curve from the item to the cart icon, in
	 * 500 ms. When it lands, the copy is removed and the cart badge refreshed.
	 */
	private void flyToCart(final ImageView itemImage) {

		parentLayout = (RelativeLayout) findViewById( R.id.rl_aw );
		View cartButton = findViewById( R.id.iv_shopcart );
		final ImageView view = new ImageView( this );
		view.setImageDrawable( itemImage.getDrawable() );
		// The copy is a fixed 100 by 100 pixels and gets its drawable from the tapped image. Its
		// translation is then set from the path, relative to its place in the layout.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 100, 100 );
		parentLayout.addView( view, params );

		final int[] parentLocation = new int[2];
		// All window positions are made relative to this parent, because the path and the
		// translations are in its coordinates.
		parentLayout.getLocationInWindow( parentLocation );
		Log.i( "MyHomeActivity", "parentLocation:" + parentLocation[0] );

		//获取图标本身的位置（坐标）
		final int startLoc[] = new int[2];
		itemImage.getLocationInWindow( startLoc );
		Log.i( "MyHomeActivity", "startLoc:" + startLoc[0] );
		final int endLoc[] = new int[2];
		cartButton.getLocationInWindow( endLoc );
		Log.i( "MyHomeActivity", "endLoc:" + endLoc[0] );
		//终点位置 减去 父布局的位置  得到 终点相对于父布局的位置
		float startX = startLoc[0] - parentLocation[0] + itemImage.getWidth() / 2;
		float startY = startLoc[1] - parentLocation[1] + itemImage.getHeight() / 2;


		// End is the cart's left edge plus a fifth of its width, at its top. For example, a cart
		// at x 600 and width 50 gives toX 610.
		float toX = endLoc[0] - parentLocation[0] + cartButton.getWidth() / 5;
		float toY = endLoc[1] - parentLocation[1];

		//创建一个路径
		Path path = new Path();
		//移动到起点位置（商品图片的位置）
		path.moveTo( startX, startY );
		//贝塞尔曲线中间执政
		path.quadTo( (startX + toX) / 2, startY, toX, toY );

		//pathMeasure用来计算贝塞尔曲线的曲线长度和贝塞尔曲线中间插值的坐标，
		// 如果是true，path会形成一个闭环
		pathMeasure = new PathMeasure( path, false );
		// A final local copy is kept for the listener, because the field is replaced on each call
		// and a second fly could change it mid-animation.
		final PathMeasure flyPathMeasure = pathMeasure;


		//★★★属性动画实现（从0到贝塞尔曲线的长度之间进行插值计算，获取中间过程的距离值）
		ValueAnimator valueAnimator = ValueAnimator.ofFloat( 0, pathMeasure.getLength() );

		// Animating over the path length with a linear interpolator moves the copy at constant
		// speed along the curve.
		valueAnimator.setDuration( 500 );
		// 匀速线性插值器
		valueAnimator.setInterpolator( new LinearInterpolator() );

		valueAnimator.addUpdateListener( new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// boolean getPosTan(float distance, float[] pos, float[] tan) ：
				// 传入一个距离distance(0<=distance<=getLength())，然后会计算当前距离的坐标点和切线，pos会自动填充上坐标，这个方法很重要。
				// posTan此时就是中间距离点的坐标值
				float value = (Float) animation.getAnimatedValue();
				// 获取当前点坐标封装到posTan
				flyPathMeasure.getPosTan( value, posTan, null );
				// 移动的商品图片（动画图片）的坐标设置为该中间点的坐标
				view.setTranslationX( posTan[0] );
				view.setTranslationY( posTan[1] );
			}
		} );
		// 开始执行动画
		valueAnimator.start();

		// 动画结束后的监听器
		valueAnimator.addListener( new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The temporary copy is removed so repeated adds do not pile views onto the
				// layout.
				parentLayout.removeView(view);
				cartBadge.setVisibility( View.VISIBLE );
				AnimUtils.bounceView( cartIcon );
				// The badge count is fetched again after the landing animation.
				loadCartCount();
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		} );
	}

	/**
	 * The animation starts before the add request and runs whatever the request returns. The
	 * quantity, state and type values are fixed in the request body.
	 */
	private void addCommodityToCart(ImageView itemImage, int position) {
		flyToCart( itemImage );
		int loginUserID = UserPrefs.getUserId( GlobalApp.getContext() );
		JsonArray addCar = new JsonArray();
		JsonObject addCarInfo = new JsonObject();
		addCarInfo.addProperty( "userid", loginUserID );
		// position indexes commodityItems, so the adapter's rows must be in the same order as that
		// list.
		addCarInfo.addProperty( "indianaid", Integer.parseInt( commodityItems.get( position ).getId() ) );
		addCarInfo.addProperty( "spnumber", 10 );
		addCarInfo.addProperty( "state", 1 );
		addCarInfo.addProperty( "type", "1" );
		addCar.add( addCarInfo );
		String addCarStr = String.valueOf( addCar );
		String encodedDataFGR = DataCodec.encode( addCarStr );
		Log.i( "MyHomeActivity", "addcar:" + ApiEndpoints.indianaCartCode0Url + "&data=" + encodedDataFGR );
		OkHttpUtils.get()
						.url( ApiEndpoints.indianaCartCode0Url + "&data=" + encodedDataFGR )
						.build()
						.execute( new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								Log.e( "添加失败", "" + e );
							}

							@Override
							public void onResponse(String response, int id) {
								Log.e( "btn_add被点击...", response );
								// Success is assumed for any reply. Errors are only logged, and no
								// toast is shown for them.
								ToastUtil.showToast( GlobalApp.getContext(), "添加成功" );
								//添加完成，更新购物车按钮的数量
								EventData adddSuccess = new EventData();
								adddSuccess.setContent( "add_indianna_shop_car" );
								// Posted on the bus so that any other subscribers can refresh
								// their cart count as well.
								BusProvider.getBus().post( adddSuccess );
							}
						} );
	}

}
