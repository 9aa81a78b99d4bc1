/*
 * Holds the app's process-wide constants and a set of lookup helpers built around numeric
 * service-type codes. The fields cover server endpoint strings, preference and intent keys,
 * request codes, message and broadcast identifiers, share copy, and the code/label pairs for every
 * service type. The helpers each switch on the same type code: getTypeName and getTypeCode convert
 * between code and Chinese label, and the rest give per-type display data such as category index,
 * upload hint, pricing unit, filter lists, price steps and rank levels. Extending EaseConstant
 * lets one import reach these values and the inherited ones. The non-final statics act as shared
 * mutable state for the whole process.
 */
package com.evnerix.vage.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import com.hyphenate.easeui.EaseConstant;
import com.evnerix.vage.R;
import com.evnerix.vage.activity.LoginActivity;

import java.lang.reflect.Field;

import io.agora.rtc.RtcEngine;

/**
 * Suppresses unused-declaration and same-parameter-value warnings for the entire class, so neither
 * the compiler nor lint will flag constants that nothing reads; search for usages before deleting
 * or renaming a field here.
 */
@SuppressWarnings({"UnusedDeclaration", "SameParameterValue"})
public class AppConstants extends EaseConstant{
	// ========================= 第三方 =========================
	public static final String sdkVersion = getSdkVersion();
	// Runs exactly once, while AppConstants is initialised, to fill sdkVersion. The catch takes
	// Throwable rather than Exception, so errors such as a missing Agora class or native library
	// also fall back to the default. If such an error escaped a static initialiser, class
	// initialisation would fail and every later access to any AppConstants field would throw.
	private static String getSdkVersion(){
		// Returned unchanged whenever the SDK call throws, so callers should treat this literal as
		// a sentinel, not as a version string they can parse.
		String version = "undefined";
		try{
			version = RtcEngine.getSdkVersion();
		}catch(Throwable ignored){}
		return version;
	}
	// 发布接口
	public static final String releaseAskUrl = "https://www.appserver.example/dataapi/release/add/ask";
	// 编辑个人信息
	public static final String editProfileUrl = "https://www.appserver.example/dataapi/personal/user/xg";
	// 添加动态图片
	public static final String uploadAddDyUrl = "https://www.appserver.example/uploadapi/servlet/upload/adddy";
	// Endpoint strings here come in three shapes: those ending in ? expect a complete query string
	// appended, those ending in ?key= expect only the key value appended, and those with no ? are
	// used as they stand, with any parameters sent another way such as a request body. Build the
	// suffix to match the shape of the string you use.
	public static final String uploadUrl = "https://www.appserver.example/uploadapi/servlet/upload/up";
	// 根据类型获取首页点赞
	public static final String nokeyHomeClickTypeUrl = "https://www.appserver.example/dataapi/nokey/cg/home/click/get/type?";
	// 获取区域数据
	public static final String crowdRegionAllUrl = "https://www.appserver.example/dataapi/crowd/region/all?";
	// 添加招募
	public static final String addInvitationUrl = "https://www.appserver.example/uploadapi/servlet/upload/addInvitation";
	// 加关注
	public static final String followAddUrl = "https://www.appserver.example/dataapi/follow/add?";
	// 取消关注
	public static final String followDelUrl = "https://www.appserver.example/dataapi/follow/del?";
	// 添加发现点赞
	public static final String invitationClickAddUrl = "https://www.appserver.example/dataapi/invitation/click/add?";
	// 取消发现点赞
	public static final String invitationClickDelUrl = "https://www.appserver.example/dataapi/invitation/click/del?";
	// 用户搜索
	public static final String userSearchByNameUrl = "https://www.appserver.example/dataapi/cg/user/search/name?";
	// 获取发现点赞数
	public static final String invitationClickGetUrl = "https://www.appserver.example/dataapi/nokey/invitation/click/get?";
	// 按条件获取热门标签
	public static final String hotLabelConditionUrl = "https://www.appserver.example/dataapi/hot/lable/get/condition?";
	// 获取热门标签
	public static final String hotLabelUrl = "https://www.appserver.example/dataapi/hot/lable/get";
	// 校验神资格
	public static final String godQualificationUrl = "https://www.appserver.example/dataapi/web/god/qualification/get?";
	// 获取所有的点赞数
	public static final String homeClickAllUrl = "https://www.appserver.example/dataapi/nokey/cg/home/click/all?key=";
	// 获取发现的所有评论列表
	public static final String commentsAllUrl = "https://www.appserver.example/dataapi/comments/all?";
	// 选择我的订单列表
	public static final String indentGetUrl = "https://www.appserver.example/dataapi/user/indent/get?key=";
	// 添加认证
	public static final String addCertificationUrl = "https://www.appserver.example/uploadapi/servlet/cer/addCertification";
	// 获取各模块点赞
	public static final String homeClickTypeGetUrl = "https://www.appserver.example/dataapi/cg/home/click/get/type?";
	// 获取动态信息
	public static final String dynamicInfoUrl = "https://www.appserver.example/dataapi/nokey/cg/dynamic/info?";
	// 获取排行榜数据
	public static final String rankHallUrl = "https://www.appserver.example/dataapi/rank/hall?";
	// 获取动态详情
	public static final String dynamicDetailsUrl = "https://www.appserver.example/dataapi/nokey/cg/dynamic/details?";
	// 加减动态点赞
	public static final String dynamicAddClickUrl = "https://www.appserver.example/dataapi/cg/dynamic/add/click?";
	// 获取所有礼物
	public static final String giftAllUrl = "https://www.appserver.example/dataapi/gift/all";
	// 主域名
	public static final String baseUrl = "https://www.appserver.example";
	// 查询神用户具体信息
	public static final String userInfoUrl = "https://www.appserver.example/dataapi/cg/user/info?";
	// 查询神用户具体信息
	public static final String userInfoQueryUrl = "https://www.appserver.example/dataapi/cg/user/info?";
	// 查询神用户具体信息
	public static final String userInfoAltUrl = "https://www.appserver.example/dataapi/cg/user/info?";
	// 查询订单接单用户的尾款接口
	public static final String orderTailUrl = "https://www.appserver.example/dataapi/cg/user/order/tail?";
	// 评价订单详情
	public static final String userEvaluationUrl = "https://www.appserver.example/dataapi/cg/user/evaluation";
	// 发布订单列表
	public static final String orderPublishListUrl = "https://www.appserver.example/dataapi/release/order/publishList?";
	// Sits under the release/order path with orderPublishListUrl and orderGrepListUrl; it ends in
	// ?, so the caller supplies the whole query after it.
	public static final String orderGrepUrl = "https://www.appserver.example/dataapi/release/order/grep?";
	// 约单用户列表
	public static final String askYueUrl = "https://www.appserver.example/dataapi/release/ask/yue?";
	// 查询用户收到的所有礼物接口
	public static final String giftReceivingUrl = "https://www.appserver.example/dataapi/gift/receiving/gifts?";
	// 申请退款
	public static final String indentApplyRefundUrl = "https://www.appserver.example/dataapi/user/indent/applyRefund";
	// 申诉
	public static final String indentAppealUrl = "https://www.appserver.example/dataapi/user/indent/appeal?";
	// 更新退款
	public static final String indentUpdateRefundUrl = "https://www.appserver.example/dataapi/user/indent/updateRefund?";
	// 反馈
	public static final String feedbackUrl = "https://www.appserver.example/dataapi/userfeedback/fedd";
	// 用户获取更多服务及价格
	public static final String userGetServersUrl = "https://www.appserver.example/dataapi/cg/user/getServers?";
	// 删除动态
	public static final String dynamicDeleteUrl = "https://www.appserver.example/dataapi/cg/dynamic/del/dynamic?";
	// 查询审核状态
	public static final String nameStatusUrl = "https://www.appserver.example/dataapi/cg/user/nameStatus?";
	// 获取实名认证和身份证认证审核状态
	public static final String identityStatusUrl = "https://www.appserver.example/dataapi/cg/user/identityStatus?";
	// 获取用户绑定手机号状态
	public static final String isNoVerifyUrl = "https://www.appserver.example/dataapi/cg/user/isNoVerify?";
	// 发送验证码
	public static final String sendVerificationCodeUrl = "https://www.appserver.example/dataapi/user/send/verificationcode";
	// 保存手机号
	public static final String insertPhoneNoUrl = "https://www.appserver.example/dataapi/user/phoneno/insertphoneno";
	// 重新绑定发送验证码
	public static final String changeVerificationCodeUrl = "https://www.appserver.example/dataapi/user/change/verificationcode";
	// 重新绑定手机号
	public static final String changeInsertPhoneNoUrl = "https://www.appserver.example/dataapi/user/change/insertphoneno";
	// 认证新浪微博
	public static final String sinaBlogUrl = "https://www.appserver.example/dataapi/user/sinablog";
	// 查询钱包余额
	public static final String walletUrl = "https://www.appserver.example/dataapi/cg/user/getWallet?";
	// 下单支付接口
	public static final String paymentUrl = "https://www.appserver.example/pay/servlet/lol/payment";
	// 下单支付接口
	public static final String paymentWanUrl = "https://www.appserver.example/pay/servlet/lol/paymentWan";
	// 订单支付接口
	public static final String paymentOrderUrl = "https://www.appserver.example/pay/servlet/lol/paymentOrder";
	// 动态点赞
	public static final String dynamicClickUrl = "https://www.appserver.example/dataapi/nokey/cg/dynamic/click?";
	// 获取神用户收取的礼物
	public static final String giftUserUrl = "https://www.appserver.example/dataapi/nokey/gift/user?";
	// 新增动态评论
	public static final String dynamicAddCommentUrl = "https://www.appserver.example/dataapi/cg/dynamic/add/comment?";
	// 获取举报原因
	public static final String reportCauseUrl = "https://www.appserver.example/uploadapi/servlet/report/getCause";
	// 查询个人中心收到的礼物
	public static final String giftPersonalUrl = "https://www.appserver.example/dataapi/nokey/gift/personal?";
	// 下单接口
	public static final String indentAddUrl = "https://www.appserver.example/dataapi/user/indent/add?";
	// 获取最新上架礼物
	public static final String giftNewUrl = "https://www.appserver.example/dataapi/gift/getNew?";
	// 用户取消已支付订单
	public static final String indentCancelUrl = "https://www.appserver.example/dataapi/user/indent/up/cancel?";
	// 选择玩家接口
	public static final String indentChoiceManitoUrl = "https://www.appserver.example/dataapi/user/indent/choise/manito?";
	// Ends in ?, so parameters go straight after it with no leading ampersand for the first one.
	public static final String friendNewUrl = "https://www.appserver.example/dataapi/friend/new?";
	// 实名认证提交接口
	public static final String realNameVerifyUrl = "https://www.appserver.example/dataapi/user/varify/realName";
	// 身份认证提交接口
	public static final String identityVerifyUrl = "https://www.appserver.example/dataapi/user/varify/identity";
	// 获取设置信息
	public static final String userGetSetupUrl = "https://www.appserver.example/dataapi/cg/user/getSetup?";
	// 设置信息
	public static final String userSetupUrl = "https://www.appserver.example/dataapi/cg/user/setup?";
	// 记录赠送礼物
	public static final String giftAddRecordUrl = "https://www.appserver.example/dataapi/gift/add/recordNew?";
	// 获取订单相关设置价格
	public static final String orderGetSetupUrl = "https://www.appserver.example/dataapi/cg/user/order/getSetup?";
	// 设置接单相关信息
	public static final String orderSetupUrl = "https://www.appserver.example/dataapi/cg/user/order/setup";
	// 添加举报
	public static final String reportAddUrl = "https://www.appserver.example/uploadapi/servlet/report/addReport";
	// 获取订单列表
	public static final String orderListUrl = "https://www.appserver.example/dataapi/cg/user/order/list?";
	// 获取订单公共信息
	public static final String indentCommonUrl = "https://www.appserver.example/dataapi/user/indent/getIndentCommon?";
	// 约单列表
	public static final String orderYueListUrl = "https://www.appserver.example/dataapi/cg/user/order/yueList?";
	// 招募评论详情
	public static final String invitationCommentDetailsUrl = "https://www.appserver.example/dataapi/nokey/invitation/comment/details?";
	// 获取附近的玩家
	public static final String nearbyUsersCgUrl = "https://www.appserver.example/dataapi/cg/user/nearby?";
	// 提交约单
	public static final String addOrderUrl = "https://www.appserver.example/dataapi/release/add/order";
	// 接收约单
	public static final String orderGrepListUrl = "https://www.appserver.example/dataapi/release/order/grepList?";
	// 修改约单状态
	public static final String orderStatusUrl = "https://www.appserver.example/dataapi/release/order/status?";
	// 单点登录的地址
	public static final String ssoKedouLoginUrl = "http://sso.kedou.com/login.do?site_id=YOUR_SITE_ID&cssSiteId=YOUR_SITE_ID&loginType=quickLogin&env=html5&callbackUrl=https%3a%2f%2fwww.appserver.example%2fsso%2fservlet%2flogin%2fsw";
	// 创建聊天室
	public static final String chatRoomCreateUrl = "https://www.appserver.example/dataapi/chatroom/create";
	// 进入聊天室
	public static final String chatRoomEnterUrl = "https://www.appserver.example/dataapi/chatroom/enter";
	// 离开房间
	public static final String chatRoomExitUrl = "https://www.appserver.example/dataapi/chatroom/exit";
	// 申请上线
	public static final String chatRoomAskUplineUrl = "https://www.appserver.example/dataapi/chatroom/askUpline";
	// 房间管理员列表
	public static final String chatRoomManagerUsersUrl = "https://www.appserver.example/dataapi/chatroom/mangerUsers?";
	// 上麦
	public static final String chatRoomUplineUrl = "https://www.appserver.example/dataapi/chatroom/upline";
	// 下麦
	public static final String chatRoomDownlineUrl = "https://www.appserver.example/dataapi/chatroom/downline";
	// 修改麦位
	public static final String chatRoomUpdateRankUrl = "https://www.appserver.example/dataapi/chatroom/updatepRank";
	// 更新麦位状态
	public static final String chatRoomUpdateInfoUrl = "https://www.appserver.example/dataapi/chatroom/updatepInfo";
	// 获取麦位上的用户信息
	public static final String chatRoomLineUsersUrl = "https://www.appserver.example/dataapi/chatroom/lineUsers?";
	// 同意申请上麦
	public static final String chatRoomAgreeUplineUrl = "https://www.appserver.example/dataapi/chatroom/agreeUpline";
	// 房间上锁和解锁
	public static final String chatRoomIsLockUrl = "https://www.appserver.example/dataapi/chatroom/isLock";
	// 全麦禁言或解除全麦禁言
	public static final String chatRoomCanSpeakUrl = "https://www.appserver.example/dataapi/chatroom/canSpeak";
	// 文字禁言和解除文字禁言
	public static final String chatRoomCanInputUrl = "https://www.appserver.example/dataapi/chatroom/canInput";
	// 房间离线用户
	public static final String chatRoomOfflineUsersUrl = "https://www.appserver.example/dataapi/chatroom/getUnlineUser?key=";
	// 添加关注（房间列表）
	public static final String chatRoomAddFollowUrl = "https://www.appserver.example/dataapi/chatroom/addFollow";
	// 修改房间公告
	public static final String chatRoomChangeNoticeUrl = "https://www.appserver.example/dataapi/chatroom/changeNotice";
	// 我的钱包发送验证码接口
	public static final String withdrawCodeUrl = "https://www.appserver.example/dataapi/user/send/tixianCode?key=";
	// 绑定银行卡的提现账户
	public static final String bindBankUrl = "https://www.appserver.example/dataapi/wallet/bind/bank";
	// 提现页面的获取银行卡详情
	public static final String bankDetailUrl = "https://www.appserver.example/dataapi/wallet/bank/detail";
	// 单点登录key校验
	public static final String ssoLoginKeyVerifyUrl = "https://www.appserver.example/sso/servlet/login/loginKeyVarify?key=";
	// 获取所有的点赞数
	public static final String homeClickAllFilteredUrl = "https://www.appserver.example/dataapi/cg/home/click/allDaSen?key=";
	// 订单详情
	public static final String orderDetailUrl = "https://www.appserver.example/dataapi/user/indent/orderDetail?key=";
	// 钱包提现
	public static final String walletCheckoutUrl = "https://www.appserver.example/dataapi/wallet/checkout";
	// 绑定支付宝
	public static final String bindAlipayUrl = "https://www.appserver.example/dataapi/wallet/bind/alipay";
	// 获取抢单设置
	public static final String getGrapSetupUrl = "https://www.appserver.example/dataapi/cg/user/get/grapsetup?";
	// 抢单服务类型设置
	public static final String grapSetupServerTypeUrl = "https://www.appserver.example/dataapi/cg/user/grapsetup/servertype?";
	// 抢单通用设置
	public static final String grapSetupCommonUrl = "https://www.appserver.example/dataapi/cg/user/grapsetup/common?";
	// This and nickNameUrl, like the other uncommented cg/user endpoints below, end in ? and take
	// their parameters as a query string appended by the caller.
	public static final String getAppointmentUrl = "https://www.appserver.example/dataapi/cg/user/getAppointment?";
	public static final String nickNameUrl = "https://www.appserver.example/dataapi/cg/user/nickName?";
	// 安卓版本检查
	public static final String androidVersionUrl = "https://www.appserver.example/dataapi/other/android/version";
	// setSecretStatusUrl and getSecretStatusUrl differ only in the final path segment; both end in
	// ? and take a query string.
	public static final String setSecretStatusUrl = "https://www.appserver.example/dataapi/cg/user/setSecretStatus?";
	public static final String getSecretStatusUrl = "https://www.appserver.example/dataapi/cg/user/getSecretStatus?";
	// Lives under the wallet path rather than cg/user, and like its neighbours expects its query
	// appended after the trailing ?.
	public static final String agentIncomeUrl = "https://www.appserver.example/dataapi/wallet/agent/income?";
	// isGodUrl, getCertificationUrl, systemTagUrl, userTagUrl and userTasteUrl carry no ?, so
	// appending a query to them needs the ? added first; as written they are used bare.
	public static final String isGodUrl = "https://www.appserver.example/dataapi/cg/user/isGod";
	public static final String getCertificationUrl = "https://www.appserver.example/dataapi/cg/user/getCertification";
	public static final String systemTagUrl = "https://www.appserver.example/dataapi/cg/user/tag/systemTag";
	public static final String userTagUrl = "https://www.appserver.example/dataapi/cg/user/userTag";
	public static final String userTasteUrl = "https://www.appserver.example/dataapi/cg/user/taste";
	// 进入聊天室
	public static final String chatRoomEnterAltUrl = "https://www.appserver.example/dataapi/chatroom/enter";
	// userAskSkinUrl and paySkinUrl are bare paths, getSendSkinUrl ends in ?key= and takes only
	// the key value, and sendSkinUrl sits under the pay servlet path instead of dataapi, so the
	// four do not share one base path.
	public static final String userAskSkinUrl = "https://www.appserver.example/dataapi/askskin/userAskSkin";
	public static final String getSendSkinUrl = "https://www.appserver.example/dataapi/askskin/getSendSkin?key=";
	public static final String paySkinUrl = "https://www.appserver.example/dataapi/askskin/paySkin";
	public static final String sendSkinUrl = "https://www.appserver.example/pay/servlet/lol/sendSkin";
	// Both this and wantServerUrl end in ?key=, so the caller appends the key value directly; any
	// further parameter must start with an ampersand.
	public static final String unreadMsgUrl = "https://www.appserver.example/dataapi/cg/dynamic/getUnReadMsg?key=";
	public static final String wantServerUrl = "https://www.appserver.example/dataapi/personal/wantServer?key=";
	// Bare path with no query marker, unlike the ?key= endpoints around it.
	public static final String sayHelloUrl = "https://www.appserver.example/dataapi/cg/user/sayHello";
	// 聊天室大厅
	public static final String chatRoomHallUrl = "https://www.appserver.example/dataapi/chatroom/hall";
	// shareCountUrl and shareEarnMoneySuccessUrl both end in ?key= and need only the key value
	// appended.
	public static final String shareCountUrl = "https://www.appserver.example/dataapi/rednet/shareCount?key=";
	public static final String shareEarnMoneySuccessUrl = "https://www.appserver.example/dataapi/askskin/shareEarnMoneySuccess?key=";
	// Under the nokey path and ending in ?key=; the key value still has to be appended even though
	// the path says nokey.
	public static final String homeClickPageUrl = "https://www.appserver.example/dataapi/nokey/cg/home/click/page?key=";
	// userHomeUrl and nearbyUsersUrl sit under the nokey/cg/user path; nearbyUsersUrl is a
	// different endpoint from nearbyUsersCgUrl above, which sits under cg/user without nokey.
	public static final String userHomeUrl = "https://www.appserver.example/dataapi/nokey/cg/user/home?";
	public static final String nearbyUsersUrl = "https://www.appserver.example/dataapi/nokey/cg/user/getNearbyUsers?";
	// The dynamic follow, nearbybyaddress and essence endpoints all end in ? and take a full
	// caller-built query.
	public static final String dynamicFollowUrl = "https://www.appserver.example/dataapi/cg/dynamic/follow?";
	public static final String dynamicNearbyByAddressUrl = "https://www.appserver.example/dataapi/cg/dynamic/nearbybyaddress?";
	// Like friendNewUrl above, it lives under the friend path and ends in ?.
	public static final String friendDirectoriesUrl = "https://www.appserver.example/dataapi/friend/directories?";
	public static final String releaseAppointmentUrl = "https://www.appserver.example/dataapi/release/appointment?";
	public static final String dynamicEssenceUrl = "https://www.appserver.example/dataapi/cg/dynamic/essence?";
	// headThreeGiftsUrl ends in ? while headGiftsUrl on the next line ends in ?key=, so the two
	// gift endpoints are built differently despite similar names.
	public static final String headThreeGiftsUrl = "https://www.appserver.example/dataapi/gift/head/three/gifts?";
	public static final String headGiftsUrl = "https://www.appserver.example/dataapi/gift/head/gifts?key=";
	// dynamicVideoUrl and dynamicAddPlayNumUrl both end in ?key= and expect only the key value
	// appended.
	public static final String dynamicVideoUrl = "https://www.appserver.example/dataapi/cg/dynamic/video?key=";
	public static final String dynamicAddPlayNumUrl = "https://www.appserver.example/dataapi/cg/dynamic/addPlayNum?key=";
	// Under the nokey path and ending in ?key=, like homeClickPageUrl.
	public static final String barrageUrl = "https://www.appserver.example/dataapi/nokey/comments/barrageNew?key=";
	// Under the web path rather than dataapi/cg, and ending in ?, so the query is appended by the
	// caller.
	public static final String personalSpaceUrl = "https://www.appserver.example/dataapi/web/personal/space?";
	// 上传视频
	public static final String uploadVideoUrl = "https://www.appserver.example/uploadapi/servlet/upload/vi";
	// Ends in ?; the path segment is spelled as written and must stay that way to reach the same
	// server route.
	public static final String choiceStatusUrl = "https://www.appserver.example/dataapi/release/choise/staus?";
	// 测试环境服务器IP
	public static final String testServerHost  = "192.168.1.97";
	//------------------开关控制------------------
	public static boolean enabledFlag = true;
	// Plain non-volatile static initialised to false on every process start, so whatever it
	// records is lost when the process is killed; enabledFlag above likewise restarts as true.
	public static boolean initializedFlag = false;
	// Request codes are only useful if distinct from every other code handled by the same
	// onActivityResult; 10002 does not collide with the 11111–33338 values below.
	public static final int defaultRequestCode = 10002;
	//------------------数据目录定义------------------
	/**
	 * 应用程序数据基目录
	 */
	public static final String appDataPath = "/data/data/com.example.togetherlol";
	/**
	 * 缓存目录名称
	 */
	public static final String dataDirName = "Ttdata";
	/**
	 *  图片目录名称
	 */
	public static final String bigImageDirName = "Ttbigimage";
	/**
	 *  音频储存文件夹
	 */
	public static final String audioDirName = "Ttaudio";
	//------------------请求码------------------
	public static final int photoRequestCode = 11111;
	// avatarRequestCode, cropRequestCode, videoRequestCode and imageRequestCode continue after
	// photoRequestCode with distinct values; a new code must avoid all of them and also
	// 33336–33338, which imSyncCode1–3 already use.
	public static final int avatarRequestCode = 22222;
	public static final int cropRequestCode = 33333;
	public static final int videoRequestCode = 33334;
	public static final int imageRequestCode = 33335;
	//------------------环信消息类型标识------------------
	/**
	 * 头条礼物消息标识
	 */
	public static final String headlineGiftMsgTitle = "头条礼物消息";
	/**
	 * 动态发布消息标识
	 */
	public static final String dynamicPublishTitle = "动态发布";
	/**
	 * 用户动态未读消息标识
	 */
	public static final String unreadDynamicMsgTitle = "用户未读动态消息";
	/**
	 * 抢单消息标识
	 */
	public static final String grabOrderMsgTitle = "抢单消息";
	/**
	 * 用户下单消息标识
	 */
	public static final String userOrderMsgTitle = "用户下单消息";
	// imSyncCode1–3 continue the 3333x run directly after imageRequestCode, so a switch that
	// handles both groups still sees distinct labels.
	public static final int imSyncCode1 = 33336;
	public static final int imSyncCode2 = 33337;
	public static final int imSyncCode3 = 33338;
	// stateFlagOne through stateFlagFour and stateCount are plain statics shared by the whole
	// process; nothing in this class resets them, so their values persist until the process ends
	// or other code writes them.
	public static boolean stateFlagOne = false;
	public static boolean stateFlagTwo = false;
	public static boolean stateFlagThree = false;
	public static boolean stateFlagFour = false;
	public static int stateCount = 0;
	//------------------分享文案------------------
	public static String shareIndex2Url = "http://www.appserver.example/wan/index2.html?from=singlemessage&isappinstalled=1&userId=";
	// Share copy is held in non-final statics, so any code can overwrite it at runtime and every
	// later reader sees the change; each share URL here that ends in userId= expects the user id
	// appended.
	public static String shareExpertTitle = "我是达人";
	public static String shareExpertText = ",你主动我们才会有故事，我在全民玩等你";
	// The index3 title, text and description pair with shareIndex3Url; the title ends in a
	// full-width comma, so it reads as the first half of a line continued by shareIndex3Text.
	public static String shareIndex3Url = "http://www.appserver.example/wan/index3.html?from=singlemessage&isappinstalled=1&userId=";
	public static String shareIndex3Title = "线下k歌、组队开黑、线上聊天，";
	public static String shareIndex3Text = "达人陪你嗨翻线上线下";
	public static String shareIndex3Desc = "约玩、开黑、声优聊天，更多体验尽在全民玩";
	// Ends in userId=, so the id must be appended before the link is shared.
	public static String shareIndex1Url = "http://www.appserver.example/wan/index1.html?from=singlemessage&isappinstalled=1&userId=";
	public static String shareDynamicText = "达人的个人动态，点击查看";
	public static String shareDynamicDesc = "全民玩，男神女神约起来，组队开黑，声优聊天，线下k歌";
	// Carries no query, so nothing is appended. rmbShareTitle and rmbShareText hold the same text
	// as shareIndexTitle and shareIndexText below, but they are separate fields, so editing one
	// pair leaves the other unchanged.
	public static String rmbShareUrl = "http://www.appserver.example/wan/rmb_share.html";
	public static String rmbShareTitle = "全民玩一款赚钱又好玩的APP";
	public static String rmbShareText = "来全民玩和我一起挣钱吧！";
	// Ends in a bare ?, with no userId= parameter, so the caller supplies the whole query string.
	public static String shareIndexUrl = "http://www.appserver.example/wan/index.html?";
	public static String shareIndexTitle = "全民玩一款赚钱又好玩的APP";
	public static String shareIndexText = "来全民玩和我一起挣钱吧！";
	// Ends in userId=, like the other share links, so the user id is appended.
	public static String chatShareUrl = "http://www.appserver.example/wan/chat_share.html?from=singlemessage&isappinstalled=1&userId=";
	// chatShareTitlePrefix and chatShareTitleSuffix are meant to surround a value inserted between
	// them; neither carries spacing of its own.
	public static String chatShareTitlePrefix = "我在";
	public static String chatShareTitleSuffix = "聊天室里玩，快来一起玩";
	public static String chatShareText = "全民玩聊天室K歌、聊天、交友、游戏，24小时玩不停。这里有我的声音陪伴你！";
	// Begins with a full-width colon, so it reads as following a name or title placed before it.
	public static String liveShareText = "：我在直播一起来玩吧~";
	// This title and skinShareText pair with skinShareUrl, declared further down among the h5
	// paths.
	public static String skinShareTitle = "玩游戏，没皮肤怎么行！";
	public static String skinShareText = "你的好友什么都不缺，现在只缺一个皮肤，还不快来展示一下自己！";
	//------------------颜色------------------
	public static final int colorBlue = Color.parseColor("#0096ff");
	// Color.parseColor runs during class initialisation, so these ARGB ints are not compile-time
	// constants and cannot be case labels; a malformed colour string here would throw
	// IllegalArgumentException while the class initialises.
	public static final int colorGray = Color.parseColor("#999999");
	public static final int colorGold = Color.parseColor("#E2C04E");
	//------------------请求参数常量------------------
	/**
	 * 参数前缀
	 */
	public static final String appPrefix = "tt";
	/**
	 * 参数名称
	 */
	public static final String keyParam = "key";
	//------------------本地存储参数键------------------
	/**
	 * 用户昵称偏好
	 */
	public static final String userNamePrefKey = "USER_NAME";
	/**
	 * SW用户名偏好
	 */
	public static final String swUserNamePrefKey = "SW_USER_NAME";
	/**
	 * 用户登录用户名偏好
	 */
	public static final String loginUserNamePrefKey = "LOGIn_USER_NAME";
	/**
	 * 密码偏好
	 */
	public static final String passwordPrefKey = "PASSWORD";
	/**
	 * 用户id偏好
	 */
	public static final String userIdPrefKey = "USER_ID";
	/**
	 * 头像url偏好
	 */
	public static final String headIconPrefKey = "HEADICON";
	/**
	 * 环信用户名偏好
	 */
	public static final String hxUserNamePrefKey = "HXUSERNAME";
	// 环信密码
	public static String hxPasswordKey = "HXPASSWORD";
	// 环信头像
	public static String hxHeadKey = "HXHX_HEAD";
	// 缓存定位
	public static String myLocationKey = "MY_LOCATION";
	// 昵称状态
	public static String nameStatusKey = "nameStatus";
	// 绑定手机号状态
	public static String bindPhoneStatusKey = "bindPhoneStatus";
	// 手机号
	public static String mobileNumKey = "mobileNum";
	// Preference keys are matched exactly, case included, so renaming any key here, including the
	// mixed-case value of loginUserNamePrefKey above, makes values already saved under the old key
	// unreadable.
	public static String isGoldKey = "isgold";
	// 性别
	public static String sexKey = "sex";
	//------------------行业类型映射------------------
	/**
	 * 一级行业分类标签
	 */
	public static final String[] firstCategoryLabels = new String[]{"线下娱乐", "线下游戏", "声优", "线上游戏", "线上娱乐", "代练", "旅游", "占星", "速配", "外语", "咨询", "文艺生活", "借号", "运动", "宠物"};
	/**
	 * 一级行业分类编码
	 */
	public static final int[] firstCategoryCodes = new int[]{51, 50, 3, 1, 4, 2, 52, 5, 6, 7, 8, 9, 10, 53, 54};
	/**
	 * 所有行业分类标签
	 */
	public static final String[] allCategoryLabels = new String[]{"全部", "线下娱乐", "线下游戏", "声优", "线上游戏", "线上娱乐", "代练", "旅游", "占星", "速配", "外语", "咨询", "文艺生活", "借号", "运动", "宠物"};
	/**
	 * 所有行业分类编码
	 */
	public static final int[] allCategoryCodes = new int[]{0, 51, 50, 3, 1, 4, 2, 52, 5, 6, 7, 8, 9, 10, 53, 54};

	// Non-final, unlike the category arrays around it, so the reference itself can be reassigned;
	// for the final arrays, final fixes only the reference, and any caller can still overwrite
	// elements, which every later reader would see. Its 18 names have no parallel code array in
	// this class.
	public static String[] gameCategoryNames = new String[] { "LOL", "王者荣耀", "守望先锋", "刀塔2", "魔兽世界", "球球大作战", "声控", "声优聊天",
			"工作助理", "情感咨询", "音乐", "美食", "电影", "桌游", "约拍", "跑步健身", "旅游", "时尚"};
	/**
	 * 所有二级行业分类标签
	 */
	public static final String[] secondCategoryLabels = new String[]{"全部", "线下K歌", "吃饭饭", "看电影", "桌游", "约拍", "下午茶", "密室逃脱", "小龙虾", "桌球", "现场演奏", "假扮女友", "线下狼人杀", "线下LOL", "线下王者", "线下守望", "线下刀塔2", "线下CF", "线下QQ飞车", "线下H1Z1", "声优聊天", "叫醒", "提醒", "情感咨询", "asmr", "声音鉴定", "线上LOL", "线上王者", "线上守望", "线上刀塔2", "线上魔兽", "线上球球", "线上CF", "线上QQ飞车", "线上狼人杀", "线上H1Z1", "线上观影", "线上歌手", "视频聊天", "男仆女仆", "虚拟恋人", "LOL代练", "王者代练", "守望代练", "其他代练", "当地导游", "占卜", "星座", "看一眼", "外教", "爱情调解师", "心理咨询", "表白大师", "签名设计", "形象顾问", "借号", "健身教练", "跑步健身", "宠爱"};
	/**
	* 线上游戏二级标签
	*/
	public static final String[] onlineGameLabels = new String[]{"线上LOL", "线上王者", "线上守望", "线上刀塔2", "线上魔兽", "线上球球", "线上CF", "线上QQ飞车", "线上狼人杀", "线上H1Z1"};
	/**
	* 线下游戏二级标签
	*/
	public static final String[] offlineGameLabels = new String[]{"线下LOL", "线下王者", "线下守望", "线下刀塔2", "线下CF", "线下QQ飞车", "线下H1Z1"};
	/**
	* 代练二级标签
	*/
	public static final String[] boostLabels = new String[]{"LOL代练", "王者代练", "守望代练", "其他代练"};
	/**
	* 声优二级标签
	*/
	public static final String[] voiceLabels = new String[]{"声优聊天", "叫醒", "提醒", "情感咨询", "asmr", "声音鉴定"};
	/**
	* 线上娱乐二级标签
	*/
	public static final String[] onlineEntertainmentLabels = new String[]{"线上观影", "线上歌手", "视频聊天", "男仆女仆", "虚拟恋人"};
	/**
	* 线下娱乐二级标签
	*/
	public static final String[] offlineEntertainmentLabels = new String[]{"线下K歌", "吃饭饭", "看电影", "桌游", "约拍", "下午茶", "密室逃脱", "小龙虾", "桌球", "现场演奏", "假扮女友", "线下狼人杀"};
	/**
	* 旅游二级标签
	*/
	public static final String[] localGuideLabels = new String[]{"当地导游"};
	/**
	* 占星二级标签
	*/
	public static final String[] divinationLabels = new String[]{"占卜", "星座"};
	/**
	* 速配二级标签
	*/
	public static final String[] glanceLabels = new String[]{"看一眼"};
	/**
	* 外语二级标签
	*/
	public static final String[] foreignTeacherLabels = new String[]{"外教"};
	/**
	* 咨询二级标签
	*/
	public static final String[] counselingLabels = new String[]{"爱情调解师", "心理咨询", "表白大师"};
	/**
	* 文艺生活二级标签
	*/
	public static final String[] designLabels = new String[]{"签名设计", "形象顾问"};
	/**
	* 借号二级标签
	*/
	public static final String[] borrowAccountLabels = new String[]{"借号"};
	/**
	* 运动二级标签
	*/
	public static final String[] fitnessLabels = new String[]{"健身教练", "跑步健身"};
	/**
	* 宠物二级标签
	*/
	public static final String[] petLabels = new String[]{"宠爱"};

	//------------------类型编码------------------
	public static final int typeOnlineGame = 19;		// 线上游戏
	// The four top-level codes 19–22 live in a separate number space from firstCategoryCodes:
	// online games is 19 here but 1 there, so the two must not be mixed or compared.
	public static final int typeOfflineGame = 20;		// 线下游戏
	public static final int typeOnlineEntertainment = 21;// 线上娱乐
	public static final int typeOfflineEntertainment = 22;// 线下娱乐

	// Each Label/Type pair below must agree with getTypeName and getTypeCode, which repeat the
	// same strings, and mostly the same numbers, as literals instead of reading these fields;
	// changing a value here alone leaves getTypeCode returning the old number.
	public static final String onlineGameLabel = "线上游戏";
	public static final String onlineLolLabel = "线上LOL";
	// Online game codes run 100–109 in order; the offline versions of the same games use
	// 1000–1006.
	public static final int onlineLolType = 100;
	public static final String onlineKingLabel = "线上王者";
	public static final int onlineKingType = 101;
	public static final String onlineOverwatchLabel = "线上守望";
	public static final int onlineOverwatchType = 102;
	public static final String onlineDota2Label = "线上刀塔2";
	public static final int onlineDota2Type = 103;
	public static final String onlineWowLabel = "线上魔兽";
	public static final int onlineWowType = 104;
	public static final String onlineBallLabel = "线上球球";
	public static final int onlineBallType = 105;
	public static final String onlineCfLabel = "线上CF";
	public static final int onlineCfType = 106;
	public static final String onlineQqSpeedLabel = "线上QQ飞车";
	public static final int onlineQqSpeedType = 107;
	public static final String onlineWerewolfLabel = "线上狼人杀";
	public static final int onlineWerewolfType = 108;
	public static final String onlineH1z1Label = "线上H1Z1";
	public static final int onlineH1z1Type = 109;
	public static final String offlineGameLabel = "线下游戏";
	public static final String offlineLolLabel = "线下LOL";
	// Offline game codes run 1000–1006; their labels match the online ones with a different
	// prefix.
	public static final int offlineLolType = 1000;
	public static final String offlineKingLabel = "线下王者";
	public static final int offlineKingType = 1001;
	public static final String offlineOverwatchLabel = "线下守望";
	public static final int offlineOverwatchType = 1002;
	public static final String offlineDota2Label = "线下刀塔2";
	public static final int offlineDota2Type = 1003;
	public static final String offlineCfLabel = "线下CF";
	public static final int offlineCfType = 1004;
	public static final String offlineQqSpeedLabel = "线下QQ飞车";
	public static final int offlineQqSpeedType = 1005;
	public static final String offlineH1z1Label = "线下H1Z1";
	public static final int offlineH1z1Type = 1006;
	public static final String lolBoostLabel = "LOL代练";
	// Boost codes run 200–203, with otherBoostType as the catch-all.
	public static final int lolBoostType = 200;
	public static final String kingBoostLabel = "王者代练";
	public static final int kingBoostType = 201;
	public static final String overwatchBoostLabel = "守望代练";
	public static final int overwatchBoostType = 202;
	public static final String otherBoostLabel = "其他代练";
	public static final int otherBoostType = 203;
	public static final String voiceChatLabel = "声优聊天";
	// Voice codes run 300–305.
	public static final int voiceChatType = 300;
	public static final String wakeUpLabel = "叫醒";
	public static final int wakeUpType = 301;
	public static final String reminderLabel = "提醒";
	public static final int reminderType = 302;
	public static final String emotionalConsultLabel = "情感咨询";
	public static final int emotionalConsultType = 303;
	public static final String asmrLabel = "asmr";
	public static final int asmrType = 304;
	public static final String voiceAppraisalLabel = "声音鉴定";
	public static final int voiceAppraisalType = 305;
	public static final String offlineEntertainmentLabel = "线下娱乐";
	public static final String offlineKaraokeLabel = "线下K歌";
	// Offline entertainment codes use the 11xx range, but not every member: escapeRoomType below
	// is 1301, and runningType at 1106 sits inside the range while belonging to fitnessLabels.
	public static final int offlineKaraokeType = 1100;
	public static final String dinnerLabel = "吃饭饭";
	public static final int dinnerType = 1101;
	public static final String movieLabel = "看电影";
	public static final int movieType = 1102;
	public static final String boardGameLabel = "桌游";
	public static final int boardGameType = 1103;
	public static final String photoShootLabel = "约拍";
	public static final int photoShootType = 1104;
	public static final String afternoonTeaLabel = "下午茶";
	public static final int afternoonTeaType = 1105;
	public static final String escapeRoomLabel = "密室逃脱";
	// Listed among offlineEntertainmentLabels but numbered 1301, next to fitnessCoachType 1300, so
	// a range test such as 1100–1199 would miss it; getCategoryIcon gives it the default 0, the
	// same index it gives the other offline entertainment codes.
	public static final int escapeRoomType = 1301;
	public static final String crayfishLabel = "小龙虾";
	public static final int crayfishType = 1107;
	public static final String billiardsLabel = "桌球";
	public static final int billiardsType = 1108;
	public static final String livePerformanceLabel = "现场演奏";
	public static final int livePerformanceType = 1109;
	public static final String fakeGirlfriendLabel = "假扮女友";
	public static final int fakeGirlfriendType = 1110;
	public static final String offlineWerewolfLabel = "线下狼人杀";
	public static final int offlineWerewolfType = 1111;
	public static final String localGuideLabel = "当地导游";
	// Sole member of localGuideLabels; getCategoryIcon maps it to index 6.
	public static final int localGuideType = 1200;
	public static final String onlineEntertainmentLabel = "线上娱乐";
	public static final String onlineMovieLabel = "线上观影";
	// Online entertainment codes run 400–404.
	public static final int onlineMovieType = 400;
	public static final String onlineSingerLabel = "线上歌手";
	public static final int onlineSingerType = 401;
	public static final String videoChatLabel = "视频聊天";
	public static final int videoChatType = 402;
	public static final String maidLabel = "男仆女仆";
	public static final int maidType = 403;
	public static final String virtualLoverLabel = "虚拟恋人";
	public static final int virtualLoverType = 404;
	public static final String divinationLabel = "占卜";
	// The divination pair is 500–501; glance, foreign teacher and the counselling group follow at
	// 600, 700 and 800–802.
	public static final int divinationType = 500;
	public static final String constellationLabel = "星座";
	public static final int constellationType = 501;
	public static final String glanceLabel = "看一眼";
	public static final int glanceType = 600;
	public static final String foreignTeacherLabel = "外教";
	public static final int foreignTeacherType = 700;
	public static final String loveMediatorLabel = "爱情调解师";
	public static final int loveMediatorType = 800;
	public static final String psychologicalConsultLabel = "心理咨询";
	public static final int psychologicalConsultType = 801;
	public static final String confessionMasterLabel = "表白大师";
	public static final int confessionMasterType = 802;
	public static final String signatureDesignLabel = "签名设计";
	// The design pair is 900–901; borrowAccountType then takes 950, not 1000, because 1000 already
	// belongs to offlineLolType.
	public static final int signatureDesignType = 900;
	public static final String imageConsultantLabel = "形象顾问";
	public static final int imageConsultantType = 901;
	public static final String borrowAccountLabel = "借号";
	public static final int borrowAccountType = 950;
	public static final String fitnessCoachLabel = "健身教练";
	// Lowest code in the 13xx range; escapeRoomType shares the range at 1301 although
	// getCategoryIcon does not group the two.
	public static final int fitnessCoachType = 1300;
	public static final String runningLabel = "跑步健身";
	// Numbered inside the 11xx run yet listed in fitnessLabels; getCategoryIcon names it
	// explicitly beside fitnessCoachType so both map to index 13.
	public static final int runningType = 1106;
	public static final String petLabel = "宠爱";
	// Sole member of petLabels; getCategoryIcon maps it to index 14.
	public static final int petType = 1400;
	public static final String allLabel = "全部";
	// Stands for 全部: getTypeName(0) returns 全部, getTypeCode(全部) returns 0, and getCategoryIcon
	// reaches its default 0 for it.
	public static final int allType = 0;

	// These constants are named after their own values, so the name tells nothing about their use;
	// find the call sites before changing one, since a new value would contradict its name.
	public static final int indexNone = -1;
	public static final int indexFirst = 0;
	public static final int indexSecond = 1;
	public static final int indexThird = 2;
	public static final int stepZero = 0;
	public static final int stepTen = 10;
	public static final int stepTwenty = 20;
	public static final int stepHundred = 100;
	public static final int limitTen = 10;
	public static final int limitThirty = 30;
	public static final int limitForty = 40;
	public static final int limitHundredFifty = 150;
	public static final int limitTwoHundred = 200;
	// codeTwentyOne and codeTwentyTwo equal typeOnlineEntertainment and typeOfflineEntertainment,
	// so they cannot appear beside those codes as labels of one switch.
	public static final int codeTwentyOne = 21;
	public static final int codeTwentyTwo = 22;
	public static final int codeTwentyThree = 23;
	public static final int codeSixty = 60;
	public static final int codeSixtyOne = 61;
	public static final int codeSixtyTwo = 62;
	public static final int codeSeventy = 70;
	// stageZero, stageTen, stageTwenty and stageHundred equal the step constants above, and
	// stageTwentyOne equals codeTwentyOne; equal values mean only one of each pair can label a
	// given switch.
	public static final int stageZero = 0;
	public static final int stageTen = 10;
	public static final int stageTwenty = 20;
	public static final int stageTwentyOne = 21;
	public static final int stageHundred = 100;
	public static final int stageOne = 1;

	//------------------环信列表项与广播标识------------------
	public static final String itemNewFriends = "item_new_friends";
	// These strings are compared by exact value: list item keys, the account_removed, conflict and
	// user_forbidden flags, and the action_ broadcast names must match at both ends, so a change
	// here needs the same change wherever the value is produced.
	public static final String itemGroups = "item_groups";
	public static final String itemChatroom = "item_chatroom";
	public static final String accountRemoved = "account_removed";
	public static final String accountConflict = "conflict";
	public static final String userForbidden = "user_forbidden";
	public static final String itemRobots = "item_robots";
	// Key under which a message type is stored; writer and reader must use this same constant.
	public static final String msgTypeKey = "msgtype";
	public static final String actionGroupChanged = "action_group_changed";
	public static final String actionContactChanged = "action_contact_changed";
	// Account identifiers held as exact strings; equality checks against them are case-sensitive
	// and need the full value, not a prefix.
	public static final String systemAccount1 = "evnerix1";
	public static final String systemAccount2 = "evnerix2";
	public static final String systemAccount3 = "evnerix3";
	public static final String systemAccount4 = "evnerix4";
	public static final String systemAccount5 = "evnerix5";
	public static final String systemAccount6 = "evnerix6";
	public static final String customerServiceAccount = "kefu1";
	// Seven distinct display titles; as with the message-type titles higher up, comparing against
	// them requires the exact Chinese text.
	public static final String officialNoticeTitle = "官方公告";
	public static final String giftRecordTitle = "收礼记录";
	public static final String orderMsgTitle = "订单消息";
	public static final String grabCenterTitle = "抢单中心";
	public static final String systemMsgTitle = "系统消息";
	public static final String askAppointmentTitle = "求约申请";
	public static final String customerServiceTitle = "客服";
	//------------------抢单设置------------------
	public static final String grapShieldKey = "grapshield";
	// Keys for the grap settings; like the other keys here they are matched exactly, so renaming
	// one loses values stored under the old name.
	public static final String grapSilenceKey = "grapsilence";
	public static final String grapListTypeKey = "graplisttype";
	// grapSettingThree and grapSettingFive both hold 20, so they cannot both label one switch; the
	// five values are not in ascending order.
	public static final int grapSettingOne = 0;
	public static final int grapSettingTwo = 40;
	public static final int grapSettingThree = 20;
	public static final int grapSettingFour = 23;
	public static final int grapSettingFive = 20;
	//------------------计价单位------------------
	public static final String unitHour = "小时";
	// The unit strings duplicate the literals getTimeUnit returns, but getTimeUnit does not read
	// these fields, so edit both together; unitFiveMinutes is never among getTimeUnit's results.
	public static final String unitRound = "局";
	public static final String unitOrder = "单";
	public static final String unitTimes = "次";
	public static final String unitPart = "部";
	public static final String unitSong = "首";
	public static final String unitFiveMinutes = "5分钟";
	public static final String unitPainting = "幅";
	//------------------聊天室------------------
	public static float thresholdScale = 0.65f;
	// thresholdScale and defaultScale are non-final floats that any code can change at runtime,
	// whereas defaultRatio and defaultRatioSecondary below are fixed at 1.0.
	public static float defaultScale = 1.0f;
	public static final float defaultRatio = 1.0F;
	public static final float defaultRatioSecondary = 1.0F;
	// Keys for room group id, room name and chat room id; writer and reader must use the same
	// constant, or the reader gets nothing back.
	public static final String roomGroupIdKey = "room_group_id";
	public static final String roomNameKey = "room_name";
	public static final String chatRoomIdKey = "chat_room_id";
	// Uninitialised static booleans default to false.
	public static boolean roomStateFlag;
	public static boolean roomStateFlagSecond;
	// Action strings carry no package prefix, so a receiver filtering on one matches the bare
	// string exactly; sender and receiver must share the constant.
	public static final String upDownOnlineAction = "upDownOnline";
	public static final String enterChatRoomAction = "enterChatRoom";
	public static final String updateChatRoomInfoAction = "updateChatRoomInfo";
	public static final String lineUsersAction = "lineUsers";
	public static final String makeUserOnlineAction = "makeUserOnline";
	public static final String deleteUserCanInputAction = "deleteUserCanInput";
	public static final String userRankTypeChangeAction = "userRankTypeChange";
	public static final String fourGuestChangeAction = "fourGuestChange";
	public static final String noticeChangeAction = "noticeChange";
	public static final String updateChatRoomIncomeAction = "updateChatRoomIncome";
	public static final String exitChatRoomAction = "exitChatRoom";
	// Keys for text, the enter bean and the line user count; exact-match like the other keys.
	public static final String txtKey = "txt";
	public static final String enterBeanKey = "enterbean";
	public static final String lineUsersNumKey = "lineUsersNum";
	// Starts as the empty string rather than null, so reads need no null check unless some code
	// assigns null.
	public static String cachedValue = "";
	// roomCodeZero through roomCodeSeven skip 2, so there is no constant for that value.
	public static final int roomCodeZero = 0;
	public static final int roomCodeOne = 1;
	public static final int roomCodeThree = 3;
	public static final int roomCodeFour = 4;
	public static final int roomCodeFive = 5;
	public static final int roomCodeSix = 6;
	public static final int roomCodeSeven = 7;
	//------------------渠道------------------
	public static final String channelWandoujia = "wandoujia";
	// Channel identifiers are compared as exact lowercase strings; some values differ from their
	// field name's suffix, for example channel360 holds a letter-prefixed value, so compare
	// against the value, not the name.
	public static final String channel360 = "c360";
	public static final String channelXiaomi = "xiaomi";
	public static final String channelHuawei = "huawei";
	public static final String channelYingyongbao = "yingyongbao";
	public static final String channelAppchina = "appchina";
	public static final String channel91 = "m91";
	public static final String channelOppo = "oppo";
	public static final String channelMyapp = "myapp";
	public static final String channelShunwang = "shunwang";
	public static final String channelOfficial = "evnerix";
	public static final String channelWzryBig = "wzrybig";
	public static final String channelWzrySmall = "wzrysmall";
	// cachedDouble1, cachedDouble2, cachedInt1 and cachedInt2 default to 0.0 and 0 until assigned;
	// as statics each holds one value shared across the whole process.
	public static double cachedDouble1;
	public static double cachedDouble2;
	public static int cachedInt1;
	public static int cachedInt2;
	// Null until some code assigns it; startTargetActivity checks for null and then does nothing,
	// so a missing assignment shows up as no navigation rather than a crash.
	public static Class<? extends Activity> targetActivityClass;
	//------------------h5域名及路径定义------------------
	/**
	 * h5域名
	 */
	public static final String wwwBaseUrl = "http://www.appserver.example";
	// Concatenating a final String constant with a literal yields a compile-time constant, so
	// these page URLs are inlined into the classes that read them; after changing wwwBaseUrl,
	// recompile every class that uses them.
	public static final String dealPageUrl = wwwBaseUrl+"/wan/deal.html";
	public static final String myLevelPageUrl = wwwBaseUrl+"/wan/myLevel.html";
	public static final String chatDealPageUrl = wwwBaseUrl+"/wan/chat_deal.html";
	public static final String dealLoginPageUrl = wwwBaseUrl+"/wan/deal_login.html";
	// rankPageUrl and rankPage1Url end in ?key= and expect only the key value appended.
	public static final String rankPageUrl = wwwBaseUrl+"/wan/rank.html?key=";
	public static final String rankPage1Url = wwwBaseUrl+"/wan/rank1.html?key=";
	/**
	 * 登录相关接口
	 */
	public static final String swLoginUrl = baseUrl+"/sso/sw/login";
	// Built from baseUrl, unlike the h5 pages above, which use wwwBaseUrl, so the two groups can
	// differ in scheme and host.
	public static final String sendCodeUrl = baseUrl+"/sso/sw/sendCode";
	public static final String loginWithCodeUrl = baseUrl+"/sso/sw/loginWithCode";
	public static final String updatePwdUrl = baseUrl+"/sso/sw/updatePwd";
	public static final String registerUrl = baseUrl+"/sso/sw/register";
	// Distinct from ssoLoginKeyVerifyUrl: this one sits under sso/sw; both end in ?key= and take
	// only the key value.
	public static final String loginKeyVerifyUrl = baseUrl+"/sso/sw/loginKeyVarify?key=";
	/**
	 * 皮肤分享链接
	 */
	public static final String skinShareUrl = wwwBaseUrl + "/wan/skin_share.html?from=singlemessage&isappinstalled=1&userId=";
	// Returns true for 19 and 21 and for every named code from 100 to 950, and false for
	// everything else. So isPriceAdjustable(101) is true, isPriceAdjustable(20) is false, and
	// every code from 1000 up, such as 1100, is false, as are 0 and unknown values. Being a
	// switch, it requires every case label to be a distinct compile-time constant.
	public static boolean isPriceAdjustable(int type){
		switch(type){
			case typeOnlineGame:
			case typeOnlineEntertainment:
			case AppConstants.onlineLolType:
			case AppConstants.onlineKingType:
			case AppConstants.onlineOverwatchType:
			case onlineDota2Type:
			case onlineWowType:
			case onlineBallType:
			case onlineCfType:
			case onlineQqSpeedType:
			case onlineWerewolfType:
			case onlineH1z1Type:
			case lolBoostType:
			case kingBoostType:
			case overwatchBoostType:
			case otherBoostType:
			case voiceChatType:
			case wakeUpType:
			case reminderType:
			case emotionalConsultType:
			case asmrType:
			case voiceAppraisalType:
			case onlineMovieType:
			case onlineSingerType:
			case videoChatType:
			case maidType:
			case virtualLoverType:
			case divinationType:
			case constellationType:
			case glanceType:
			case foreignTeacherType:
			case loveMediatorType:
			case psychologicalConsultType:
			case confessionMasterType:
			case signatureDesignType:
			case imageConsultantType:
			case borrowAccountType:
				return true;
		}
		// Reached for every code without a case, including allType 0, typeOfflineGame 20,
		// typeOfflineEntertainment 22 and any unknown value.
		return false;
	}
	// Returns true for exactly these codes: 19, 21, 22, 100–107, 200–203 and 1000–1005. Every
	// other value returns false, including 20, 108, 109, 1006 and all entertainment, voice and
	// service codes, so check this list rather than the method name when deciding where to call
	// it.
	public static boolean isOnlineOnly(int type){
		switch(type){
			case typeOnlineGame:
			case typeOnlineEntertainment:
			case AppConstants.typeOfflineEntertainment:
			case AppConstants.onlineLolType:
			case AppConstants.onlineKingType:
			case AppConstants.onlineOverwatchType:
			case onlineDota2Type:
			case onlineWowType:
			case onlineBallType:
			case onlineCfType:
			case onlineQqSpeedType:
			case lolBoostType:
			case kingBoostType:
			case overwatchBoostType:
			case otherBoostType:
			case offlineLolType:
			case offlineKingType:
			case offlineOverwatchType:
			case offlineDota2Type:
			case offlineCfType:
			case offlineQqSpeedType:
				return true;
		}
		return false;
	}
	/**
	 * 类型编码对应的分类序号，未知类型返回0
	 */
	public static int getCategoryIcon(int type){
		// Returns an index into firstCategoryLabels and firstCategoryCodes, which are parallel
		// arrays of 15. For example asmrType 304 gives 2, where the labels hold 声优 and the codes
		// hold 3. allCategoryLabels and allCategoryCodes put 全部 first, so the same category sits
		// at index + 1 there. The default 0 doubles as the index of 线下娱乐 and as the result for
		// unknown codes.
		switch(type){
			case AppConstants.onlineLolType:
			case AppConstants.onlineKingType:
			case AppConstants.onlineOverwatchType:
			case onlineDota2Type:
			case onlineWowType:
			case onlineBallType:
			case onlineCfType:
			case onlineQqSpeedType:
			case onlineWerewolfType:
			case onlineH1z1Type:
				// Online game codes 100–109 give index 3, where firstCategoryLabels holds 线上游戏;
				// that category's code there is 1, not typeOnlineGame 19.
				return 3;
			case lolBoostType:
			case kingBoostType:
			case overwatchBoostType:
			case otherBoostType:
				// Boost codes 200–203 give index 5, the boost entry in firstCategoryLabels.
				return 5;
			case voiceChatType:
			case wakeUpType:
			case reminderType:
			case emotionalConsultType:
			case asmrType:
			case voiceAppraisalType:
				// Voice codes 300–305 give index 2.
				return 2;
			case onlineMovieType:
			case onlineSingerType:
			case videoChatType:
			case maidType:
			case virtualLoverType:
				// Online entertainment codes 400–404 give index 4.
				return 4;
			case divinationType:
			case constellationType:
				return 7;
			case glanceType:
				return 8;
			case foreignTeacherType:
				return 9;
			case loveMediatorType:
			case psychologicalConsultType:
			case confessionMasterType:
				return 10;
			case signatureDesignType:
			case imageConsultantType:
				return 11;
			case borrowAccountType:
				return 12;
			case offlineLolType:
			case offlineKingType:
			case offlineOverwatchType:
			case offlineDota2Type:
			case offlineCfType:
			case offlineQqSpeedType:
			case offlineH1z1Type:
				// Offline game codes 1000–1006 give index 1, the offline game entry.
				return 1;
			case runningType:
			case fitnessCoachType:
				// runningType 1106 is listed beside fitnessCoachType 1300 so both reach index 13,
				// the sport entry, even though 1106 lies inside the offline entertainment number
				// range.
				return 13;
			case localGuideType:
				return 6;
			case petType:
				return 14;
			default:
				// Offline entertainment codes 1100–1105, 1107–1111 and 1301, the top-level codes
				// 19–22, allType 0 and unknown values all land here, which is also the offline
				// entertainment index.
				return 0;
		}
	}
	// Returns the upload hint shown for a type's verification. 19–22 ask for a follower-count
	// screenshot from other platforms; ranked games and boosts ask for a rank screenshot with ID
	// plus a description; voiceChatType also accepts a voice appraisal image; most remaining
	// service types ask for a clear frontal photo. Unlisted codes, including allType 0, get the
	// empty string.
	public static String getUploadTip(int type){
		switch(type){
			case AppConstants.typeOnlineGame:
				return "请上传本人在其他平台的粉丝关注数截图";
			case AppConstants.typeOfflineGame:
				return "请上传本人在其他平台的粉丝关注数截图";
			case AppConstants.typeOnlineEntertainment:
				return "请上传本人在其他平台的粉丝关注数截图";
			case AppConstants.typeOfflineEntertainment:
				return "请上传本人在其他平台的粉丝关注数截图";
			case AppConstants.onlineLolType:
				return "请上传您的段位截图（包含个人ID），并填写LOL相关的说明";
			case AppConstants.onlineKingType:
				return "请上传您的段位截图（包含个人ID），并填写王者荣耀相关的说明";
			case AppConstants.onlineOverwatchType:
				return "请上传您的段位截图（包含个人ID），并填写守望先锋相关的说明";
			case onlineDota2Type:
				return "请上传您的段位截图（包含个人ID），并填写刀塔2相关的说明";
			case onlineWowType:
				// onlineWowType alone asks for a screenshot matching the level applied for rather
				// than a rank screenshot.
				return "请上传与申请等级对应的游戏截图，等待审核";
			case onlineBallType:
				return "请上传您的段位截图（包含个人ID），并填写球球相关的说明";
			case onlineCfType:
				return "请上传您的段位截图（包含个人ID），并填写CF相关的说明";
			case onlineQqSpeedType:
				return "请上传您的段位截图（包含个人ID），并填写QQ飞车相关说明";
			case onlineWerewolfType:
				// The werewolf and H1Z1 codes ask for a game screenshot, with no rank or ID
				// requirement.
				return "请上传您的游戏截图，并填写狼人杀相关说明";
			case onlineH1z1Type:
				return "请上传您的游戏截图，并填写h1z1相关说明";
			case lolBoostType:
				return "请上传您的段位截图（包含个人ID），并填写LOL代练相关的说明";
			case kingBoostType:
				return "请上传您的段位截图（包含个人ID），并填写王者荣耀代练相关的说明";
			case overwatchBoostType:
				return "请上传您的段位截图（包含个人ID），并填写守望先锋代练相关的说明";
			case otherBoostType:
				return "请上传您的段位截图（包含个人ID），并填写相关的说明";
			case voiceChatType:
				return "请上传本人清晰正面照或声鉴图";
			case wakeUpType:
				return "请上传本人清晰正面照";
			case reminderType:
				return "请上传本人清晰正面照";
			case emotionalConsultType:
				return "请上传本人清晰正面照";
			case asmrType:
				return "请上传本人清晰正面照";
			case voiceAppraisalType:
				return "请上传本人清晰正面照";
			case onlineMovieType:
				return "请上传本人清晰正面照";
			case onlineSingerType:
				return "请上传本人清晰正面照";
			case videoChatType:
				return "请上传本人清晰正面照";
			case maidType:
				return "请上传本人清晰正面照";
			case virtualLoverType:
				return "请上传本人清晰正面照";
			case divinationType:
				return "请上传本人清晰正面照";
			case constellationType:
				return "请上传本人清晰正面照";
			case glanceType:
				return "请上传本人清晰正面照";
			case foreignTeacherType:
				return "请上传本人清晰正面照";
			case loveMediatorType:
				return "请上传本人清晰正面照";
			case psychologicalConsultType:
				return "请上传本人清晰正面照";
			case confessionMasterType:
				return "请上传本人清晰正面照";
			case signatureDesignType:
				return "请上传本人清晰正面照";
			case imageConsultantType:
				return "请上传本人清晰正面照";
			case borrowAccountType:
				return "请上传本人清晰正面照";
			case offlineLolType:
				// Only offline codes 1000–1003 add a selfie video in the skill video slot; 1004
				// and 1005 need only the rank screenshot, and 1006 a game screenshot.
				return "请上传您的段位截图（包含个人ID），在技能视频上传自己的自拍视频，并填写LOL相关的说明";
			case offlineKingType:
				return "请上传您的段位截图（包含个人ID），在技能视频上传自己的自拍视频，并填写王者荣耀相关的说明";
			case offlineOverwatchType:
				return "请上传您的段位截图（包含个人ID），在技能视频上传自己的自拍视频，并填写守望先锋相关的说明";
			case offlineDota2Type:
				return "请上传您的段位截图（包含个人ID），在技能视频上传自己的自拍视频，并填写刀塔2相关的说明";
			case offlineCfType:
				return "请上传您的段位截图（包含个人ID），并填写CF相关的说明";
			case offlineQqSpeedType:
				return "请上传您的段位截图（包含个人ID），并填写QQ飞车相关说明";
			case offlineH1z1Type:
				return "请上传您的游戏截图，并填写h1z1相关说明";
			case offlineKaraokeType:
				return "请上传本人清晰正面照";
			case dinnerType:
				return "请上传本人清晰正面照";
			case movieType:
				return "请上传本人清晰正面照";
			case boardGameType:
				return "请上传本人清晰正面照";
			case photoShootType:
				return "请上传本人清晰正面照";
			case afternoonTeaType:
				return "请上传本人清晰正面照";
			case runningType:
				return "请上传本人清晰正面照";
			case crayfishType:
				return "请上传本人清晰正面照";
			case billiardsType:
				return "请上传本人清晰正面照";
			case livePerformanceType:
				return "请上传本人清晰正面照";
			case fakeGirlfriendType:
				return "请上传本人清晰正面照";
			case offlineWerewolfType:
				return "请上传本人清晰正面照";
			case localGuideType:
				return "请上传本人清晰正面照";
			case fitnessCoachType:
				return "请上传本人清晰正面照";
			case escapeRoomType:
				return "请上传本人清晰正面照";
			case petType:
				return "请上传本人清晰正面照";
		}
		// Reached for every code without a case, so callers get an empty string rather than null
		// and can display the result directly.
		return "";
	}
	// Maps a type code to its Chinese label, covering the four top-level codes, every service code
	// and allType 0. For any label it returns, getTypeCode maps the label back to the same code.
	// For example getTypeName(1301) gives 密室逃脱, and getTypeCode of that gives 1301.
	public static String getTypeName(int type){
		String name = null;
		switch(type){
			case AppConstants.typeOnlineGame:
				name = "线上游戏";
				break;
			case AppConstants.typeOfflineGame:
				name = "线下游戏";
				break;
			case AppConstants.typeOnlineEntertainment:
				name = "线上娱乐";
				break;
			case AppConstants.typeOfflineEntertainment:
				name = "线下娱乐";
				break;
			case AppConstants.onlineLolType:
				name = "线上LOL";
				break;
			case AppConstants.onlineKingType:
				name = "线上王者";
				break;
			case AppConstants.onlineOverwatchType:
				name = "线上守望";
				break;
			case onlineDota2Type:
				name = "线上刀塔2";
				break;
			case onlineWowType:
				name = "线上魔兽";
				break;
			case onlineBallType:
				name = "线上球球";
				break;
			case onlineCfType:
				name = "线上CF";
				break;
			case onlineQqSpeedType:
				name = "线上QQ飞车";
				break;
			case onlineWerewolfType:
				name = "线上狼人杀";
				break;
			case onlineH1z1Type:
				name = "线上H1Z1";
				break;
			case lolBoostType:
				name = "LOL代练";
				break;
			case kingBoostType:
				name = "王者代练";
				break;
			case overwatchBoostType:
				name = "守望代练";
				break;
			case otherBoostType:
				name = "其他代练";
				break;
			case voiceChatType:
				name = "声优聊天";
				break;
			case wakeUpType:
				name = "叫醒";
				break;
			case reminderType:
				name = "提醒";
				break;
			case emotionalConsultType:
				name = "情感咨询";
				break;
			case asmrType:
				name = "asmr";
				break;
			case voiceAppraisalType:
				name = "声音鉴定";
				break;
			case onlineMovieType:
				name = "线上观影";
				break;
			case onlineSingerType:
				name = "线上歌手";
				break;
			case videoChatType:
				name = "视频聊天";
				break;
			case maidType:
				name = "男仆女仆";
				break;
			case virtualLoverType:
				name = "虚拟恋人";
				break;
			case divinationType:
				name = "占卜";
				break;
			case constellationType:
				name = "星座";
				break;
			case glanceType:
				name = "看一眼";
				break;
			case foreignTeacherType:
				name = "外教";
				break;
			case loveMediatorType:
				name = "爱情调解师";
				break;
			case psychologicalConsultType:
				name = "心理咨询";
				break;
			case confessionMasterType:
				name = "表白大师";
				break;
			case signatureDesignType:
				name = "签名设计";
				break;
			case imageConsultantType:
				name = "形象顾问";
				break;
			case borrowAccountType:
				name = "借号";
				break;
			case offlineLolType:
				name = "线下LOL";
				break;
			case offlineKingType:
				name = "线下王者";
				break;
			case offlineOverwatchType:
				name = "线下守望";
				break;
			case offlineDota2Type:
				name = "线下刀塔2";
				break;
			case offlineCfType:
				name = "线下CF";
				break;
			case offlineQqSpeedType:
				name = "线下QQ飞车";
				break;
			case offlineH1z1Type:
				name = "线下H1Z1";
				break;
			case offlineKaraokeType:
				name = "线下K歌";
				break;
			case dinnerType:
				name = "吃饭饭";
				break;
			case movieType:
				name = "看电影";
				break;
			case boardGameType:
				name = "桌游";
				break;
			case photoShootType:
				name = "约拍";
				break;
			case afternoonTeaType:
				name = "下午茶";
				break;
			case runningType:
				name = "跑步健身";
				break;
			case crayfishType:
				name = "小龙虾";
				break;
			case billiardsType:
				name = "桌球";
				break;
			case livePerformanceType:
				name = "现场演奏";
				break;
			case fakeGirlfriendType:
				name = "假扮女友";
				break;
			case offlineWerewolfType:
				name = "线下狼人杀";
				break;
			case localGuideType:
				name = "当地导游";
				break;
			case fitnessCoachType:
				name = "健身教练";
				break;
			case escapeRoomType:
				name = "密室逃脱";
				break;
			case petType:
				name = "宠爱";
				break;
			case allType:
				name = "全部";
				break;
		}
		// Null for any code without a case, so callers that display or compare the result must
		// handle null.
		return name;
	}
	// Inverse of getTypeName: maps a Chinese label back to its code. An unknown label returns -1,
	// so -1 is the only result that signals failure; 0 is a real result, for 全部.
	public static int getTypeCode(String name){
		int code = -1;
		// TextUtils.isEmpty is true for both null and the empty string, so either returns -1
		// without reaching the switch, which would throw on a null string.
		if(!TextUtils.isEmpty(name)){
			switch(name){
				case "线上游戏":
					code = AppConstants.typeOnlineGame;
					break;
				case "线下游戏":
					code = AppConstants.typeOfflineGame;
					break;
				case "线上娱乐":
					code = AppConstants.typeOnlineEntertainment;
					break;
				case "线下娱乐":
					code = AppConstants.typeOfflineEntertainment;
					break;
				case "线上LOL":
					code = AppConstants.onlineLolType;
					break;
				case "线上王者":
					code = AppConstants.onlineKingType;
					break;
				case "线上守望":
					code = AppConstants.onlineOverwatchType;
					break;
				case "线上刀塔2":
					// From here on, codes are literals rather than the named constants, so a
					// change to a Type field above must be repeated here by hand.
					code = 103;
					break;
				case "线上魔兽":
					code = 104;
					break;
				case "线上球球":
					code = 105;
					break;
				case "线上CF":
					code = 106;
					break;
				case "线上QQ飞车":
					code = 107;
					break;
				case "线上狼人杀":
					code = 108;
					break;
				case "线上H1Z1":
					code = 109;
					break;
				case "LOL代练":
					code = 200;
					break;
				case "王者代练":
					code = 201;
					break;
				case "守望代练":
					code = 202;
					break;
				case "其他代练":
					code = 203;
					break;
				case "声优聊天":
					code = 300;
					break;
				case "叫醒":
					code = 301;
					break;
				case "提醒":
					code = 302;
					break;
				case "情感咨询":
					code = 303;
					break;
				case "asmr":
					code = 304;
					break;
				case "声音鉴定":
					code = 305;
					break;
				case "线上观影":
					code = 400;
					break;
				case "线上歌手":
					code = 401;
					break;
				case "视频聊天":
					code = 402;
					break;
				case "男仆女仆":
					code = 403;
					break;
				case "虚拟恋人":
					code = 404;
					break;
				case "占卜":
					code = 500;
					break;
				case "星座":
					code = 501;
					break;
				case "看一眼":
					code = 600;
					break;
				case "外教":
					code = 700;
					break;
				case "爱情调解师":
					code = 800;
					break;
				case "心理咨询":
					code = 801;
					break;
				case "表白大师":
					code = 802;
					break;
				case "签名设计":
					code = 900;
					break;
				case "形象顾问":
					code = 901;
					break;
				case "借号":
					code = 950;
					break;
				case "线下LOL":
					code = 1000;
					break;
				case "线下王者":
					code = 1001;
					break;
				case "线下守望":
					code = 1002;
					break;
				case "线下刀塔2":
					code = 1003;
					break;
				case "线下CF":
					code = 1004;
					break;
				case "线下QQ飞车":
					code = 1005;
					break;
				case "线下H1Z1":
					code = 1006;
					break;
				case "线下K歌":
					code = 1100;
					break;
				case "吃饭饭":
					code = 1101;
					break;
				case "看电影":
					code = 1102;
					break;
				case "桌游":
					code = 1103;
					break;
				case "约拍":
					code = 1104;
					break;
				case "下午茶":
					code = 1105;
					break;
				case "跑步健身":
					code = 1106;
					break;
				case "小龙虾":
					code = 1107;
					break;
				case "桌球":
					code = 1108;
					break;
				case "现场演奏":
					code = 1109;
					break;
				case "假扮女友":
					code = 1110;
					break;
				case "线下狼人杀":
					code = 1111;
					break;
				case "当地导游":
					code = 1200;
					break;
				case "健身教练":
					code = 1300;
					break;
				case "密室逃脱":
					code = 1301;
					break;
				case "宠爱":
					code = 1400;
					break;
				case "全部":
					code = 0;
					break;
			}
		}
		// Stays -1 when the name matched no case.
		return code;
	}
	// Returns the pricing unit for a type. Most codes give 小时; onlineKingType and onlineBallType
	// give 局; boost codes 200–203 give 单; wakeUp, reminder, voiceAppraisal, divination,
	// constellation, glance, loveMediator and confessionMaster give 次; onlineMovieType gives 部,
	// onlineSingerType 首, signatureDesignType 幅. Unlisted codes, including allType 0, give the
	// empty string.
	public static String getTimeUnit(int type){
		String unit = "";
		switch(type){
			case AppConstants.typeOnlineGame:
				unit = "小时";
				break;
			case AppConstants.typeOfflineGame:
				unit = "小时";
				break;
			case AppConstants.typeOnlineEntertainment:
				unit = "小时";
				break;
			case AppConstants.typeOfflineEntertainment:
				unit = "小时";
				break;
			case AppConstants.onlineLolType:
				unit = "小时";
				break;
			case AppConstants.onlineKingType:
				unit = "局";
				break;
			case AppConstants.onlineOverwatchType:
				unit = "小时";
				break;
			case onlineDota2Type:
				unit = "小时";
				break;
			case onlineWowType:
				unit = "小时";
				break;
			case onlineBallType:
				unit = "局";
				break;
			case onlineCfType:
				unit = "小时";
				break;
			case onlineQqSpeedType:
				unit = "小时";
				break;
			case onlineWerewolfType:
				unit = "小时";
				break;
			case onlineH1z1Type:
				unit = "小时";
				break;
			case lolBoostType:
				unit = "单";
				break;
			case kingBoostType:
				unit = "单";
				break;
			case overwatchBoostType:
				unit = "单";
				break;
			case otherBoostType:
				unit = "单";
				break;
			case voiceChatType:
				unit = "小时";
				break;
			case wakeUpType:
				unit = "次";
				break;
			case reminderType:
				unit = "次";
				break;
			case emotionalConsultType:
				unit = "小时";
				break;
			case asmrType:
				unit = "小时";
				break;
			case voiceAppraisalType:
				unit = "次";
				break;
			case onlineMovieType:
				unit = "部";
				break;
			case onlineSingerType:
				unit = "首";
				break;
			case videoChatType:
				unit = "小时";
				break;
			case maidType:
				unit = "小时";
				break;
			case virtualLoverType:
				unit = "小时";
				break;
			case divinationType:
				unit = "次";
				break;
			case constellationType:
				unit = "次";
				break;
			case glanceType:
				unit = "次";
				break;
			case foreignTeacherType:
				unit = "小时";
				break;
			case loveMediatorType:
				unit = "次";
				break;
			case psychologicalConsultType:
				unit = "小时";
				break;
			case confessionMasterType:
				unit = "次";
				break;
			case signatureDesignType:
				unit = "幅";
				break;
			case imageConsultantType:
				unit = "小时";
				break;
			case borrowAccountType:
				unit = "小时";
				break;
			case offlineLolType:
				unit = "小时";
				break;
			case offlineKingType:
				unit = "小时";
				break;
			case offlineOverwatchType:
				unit = "小时";
				break;
			case offlineDota2Type:
				unit = "小时";
				break;
			case offlineCfType:
				unit = "小时";
				break;
			case offlineQqSpeedType:
				unit = "小时";
				break;
			case offlineH1z1Type:
				unit = "小时";
				break;
			case offlineKaraokeType:
				unit = "小时";
				break;
			case dinnerType:
				unit = "小时";
				break;
			case movieType:
				unit = "小时";
				break;
			case boardGameType:
				unit = "小时";
				break;
			case photoShootType:
				unit = "小时";
				break;
			case afternoonTeaType:
				unit = "小时";
				break;
			case runningType:
				unit = "小时";
				break;
			case crayfishType:
				unit = "小时";
				break;
			case billiardsType:
				unit = "小时";
				break;
			case livePerformanceType:
				unit = "小时";
				break;
			case fakeGirlfriendType:
				unit = "小时";
				break;
			case offlineWerewolfType:
				unit = "小时";
				break;
			case localGuideType:
				unit = "小时";
				break;
			case fitnessCoachType:
				unit = "小时";
				break;
			case escapeRoomType:
				unit = "小时";
				break;
			case petType:
				unit = "小时";
				break;
		}
		// Empty string for any code without a case, never null.
		return unit;
	}

	// Returns filter options headed by 全部. For codes 100–107, 200–203 and 1000–1005 this is 全部
	// followed by exactly the getRankLevels list, so rank i there is index i + 1 here. For example
	// onlineKingType 101: getRankLevels(101)[0] is 倔强青铜 and getSubCategories(101)[1] is 倔强青铜.
	// Every other code gets the one-element {全部}.
	public static String[] getSubCategories(int type) {
		// A fresh array is built on each call, so a caller may modify the result without affecting
		// later calls.
		String[] result = new String[]{"全部"};
		switch(type) {
			case typeOnlineGame:
				// The top-level codes 19–22 break out at once and keep the one-element default.
				break;
			case typeOfflineGame:
				break;
			case typeOnlineEntertainment:
				break;
			case typeOfflineEntertainment:
				break;
			case onlineLolType:
				result = new String[]{ "全部", "青铜", "白银", "黄金", "白金", "钻石", "大师", "王者"};
				break;
			case onlineKingType:
				result = new String[]{"全部", "倔强青铜", "秩序白银", "荣耀黄金", "尊贵铂金", "永恒钻石", "最强王者", "荣耀王者"};
				break;
			case onlineOverwatchType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "白金", "钻石", "大师", "宗师"};
				break;
			case onlineDota2Type:
				result = new String[]{"全部", "1千至2千", "2千至3千", "3千至4千", "4千至5千", "5千至6千", "6千以上"};
				break;
			case onlineWowType:
				result = new String[]{"全部", "副本达人", "成就狂魔", "PVP大师"};
				break;
			case onlineBallType:
				result = new String[]{"全部", "传说以下", "传说以上"};
				break;
			case onlineCfType:
				result = new String[]{"全部", "新锐", "精英", "专家", "大师", "宗师", "枪王", "枪王之王"};
				break;
			case onlineQqSpeedType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "钻石", "技术大师"};
				break;
			case onlineWerewolfType:
				// The werewolf and H1Z1 codes, online and offline, get {全部} here and also from
				// getRankLevels, so the one-position offset between the two methods does not apply
				// to them.
				result = new String[]{"全部"};
				break;
			case onlineH1z1Type:
				result = new String[]{"全部"};
				break;
			case lolBoostType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "白金", "钻石", "大师", "王者"};
				break;
			case kingBoostType:
				result = new String[]{"全部", "王者以下", "最强王者", "荣耀王者"};
				break;
			case overwatchBoostType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "白金", "钻石", "大师", "宗师"};
				break;
			case otherBoostType:
				result = new String[]{"全部", "初级", "中级", "高级"};
				break;
			case voiceChatType:
				result = new String[]{"全部"};
				break;
			case wakeUpType:
				result = new String[]{"全部"};
				break;
			case reminderType:
				result = new String[]{"全部"};
				break;
			case emotionalConsultType:
				result = new String[]{"全部"};
				break;
			case onlineMovieType:
				result = new String[]{"全部"};
				break;
			case onlineSingerType:
				result = new String[]{"全部"};
				break;
			case videoChatType:
				result = new String[]{"全部"};
				break;
			case offlineLolType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "白金", "钻石", "大师", "王者"};
				break;
			case offlineKingType:
				result = new String[]{"全部", "倔强青铜", "秩序白银", "荣耀黄金", "尊贵铂金", "永恒钻石", "最强王者", "荣耀王者"};
				break;
			case offlineOverwatchType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "白金", "钻石", "大师", "宗师"};
				break;
			case offlineDota2Type:
				result = new String[]{"全部", "1千至2千", "2千至3千", "3千至4千", "4千至5千", "5千至6千", "6千以上"};
				break;
			case offlineCfType:
				result = new String[]{"全部", "新锐", "精英", "专家", "大师", "宗师", "枪王", "枪王之王"};
				break;
			case offlineQqSpeedType:
				result = new String[]{"全部", "青铜", "白银", "黄金", "钻石", "技术大师"};
				break;
			case offlineH1z1Type:
				result = new String[]{"全部"};
				break;
			case offlineKaraokeType:
				result = new String[]{"全部"};
				break;
			case dinnerType:
				result = new String[]{"全部"};
				break;
			case movieType:
				result = new String[]{"全部"};
				break;
			case boardGameType:
				result = new String[]{"全部"};
				break;
			case photoShootType:
				result = new String[]{"全部"};
				break;
			case afternoonTeaType:
				result = new String[]{"全部"};
				break;
			case runningType:
				result = new String[]{"全部"};
				break;
			case localGuideType:
				result = new String[]{"全部"};
				break;
		}
		// Codes that reach no assignment, such as asmrType 304 or crayfishType 1107, return the
		// initial {全部}.
		return result;
	}

	// Returns price steps for a type as strings. Element 0 is always 全部 and is not numeric, so
	// only elements from index 1 parse as numbers, in ascending order. Lengths vary: wakeUpType
	// and reminderType give 4 elements, videoChatType and most offline codes give 6, and the rest
	// 5. Unlisted codes, including allType 0, give an empty array.
	public static String[] getPriceOptions(int type) {
		// Unlike getSubCategories and getRankLevels, the default is an empty array, so a caller
		// that reads element 0 without checking the length gets ArrayIndexOutOfBoundsException for
		// an unlisted code.
		String[] result = new String[0];
		switch(type) {
			case typeOnlineGame:
				// The four top-level codes share the same five steps, topping out at 199.
				result = new String[]{"全部", "1", "59", "99", "199"};
				break;
			case typeOfflineGame:
				result = new String[]{"全部", "1", "59", "99", "199"};
				break;
			case typeOnlineEntertainment:
				result = new String[]{"全部", "1", "59", "99", "199"};
				break;
			case typeOfflineEntertainment:
				result = new String[]{"全部", "1", "59", "99", "199"};
				break;
			case onlineLolType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineKingType:
				result = new String[]{"全部", "1", "5", "10", "15"};
				break;
			case onlineOverwatchType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineDota2Type:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineWowType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineBallType:
				result = new String[]{"全部", "1", "5", "10", "15"};
				break;
			case onlineCfType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineQqSpeedType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineWerewolfType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case onlineH1z1Type:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case lolBoostType:
				result = new String[]{"全部", "1", "5", "10", "99"};
				break;
			case kingBoostType:
				result = new String[]{"全部", "1", "5", "10", "99"};
				break;
			case overwatchBoostType:
				result = new String[]{"全部", "1", "5", "10", "99"};
				break;
			case otherBoostType:
				result = new String[]{"全部", "1", "5", "10", "99"};
				break;
			case voiceChatType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case wakeUpType:
				result = new String[]{"全部", "1", "5", "10"};
				break;
			case reminderType:
				result = new String[]{"全部", "1", "5", "10"};
				break;
			case emotionalConsultType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case asmrType:
				result = new String[]{"全部", "1", "20", "50", "90"};
				break;
			case voiceAppraisalType:
				result = new String[]{"全部", "1", "10", "20", "40"};
				break;
			case onlineMovieType:
				result = new String[]{"全部", "1", "10", "30", "50"};
				break;
			case onlineSingerType:
				result = new String[]{"全部", "1", "5", "10", "15"};
				break;
			case videoChatType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case maidType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case virtualLoverType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case divinationType:
				result = new String[]{"全部", "1", "10", "30", "50"};
				break;
			case constellationType:
				result = new String[]{"全部", "1", "10", "30", "50"};
				break;
			case glanceType:
				result = new String[]{"全部", "1", "10", "20", "30"};
				break;
			case foreignTeacherType:
				result = new String[]{"全部", "1", "20", "40", "60"};
				break;
			case loveMediatorType:
				result = new String[]{"全部", "1", "30", "60", "90"};
				break;
			case psychologicalConsultType:
				result = new String[]{"全部", "1", "30", "60", "90"};
				break;
			case confessionMasterType:
				result = new String[]{"全部", "1", "30", "60", "90"};
				break;
			case signatureDesignType:
				result = new String[]{"全部", "1", "5", "10", "15"};
				break;
			case imageConsultantType:
				result = new String[]{"全部", "1", "30", "60", "90"};
				break;
			case borrowAccountType:
				result = new String[]{"全部", "1", "2", "3", "5"};
				break;
			case offlineLolType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineKingType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineOverwatchType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineDota2Type:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineCfType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineQqSpeedType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineH1z1Type:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineKaraokeType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case dinnerType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case movieType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case boardGameType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case photoShootType:
				// photoShootType and livePerformanceType step up to 299, the only lists here that
				// go past 199.
				result = new String[]{"全部", "1", "99", "199", "299"};
				break;
			case afternoonTeaType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case runningType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case crayfishType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case billiardsType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case livePerformanceType:
				result = new String[]{"全部", "1", "59", "99", "199", "299"};
				break;
			case fakeGirlfriendType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case offlineWerewolfType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case localGuideType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case fitnessCoachType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case escapeRoomType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
			case petType:
				result = new String[]{"全部", "1", "59", "99", "159", "199"};
				break;
		}
		return result;
	}

	// Returns the selectable rank levels without a 全部 entry for ranked codes 100–107, 200–203 and
	// 1000–1005, for example seven levels for onlineLolType 100. All other codes, including those
	// with an explicit empty case and any unknown value, return the one-element {全部}, so callers
	// must not assume that element is a rank.
	public static String[] getRankLevels(int type) {
		String[] result = new String[]{"全部"};
		switch(type) {
			case typeOnlineGame:
				break;
			case typeOfflineGame:
				break;
			case typeOnlineEntertainment:
				break;
			case typeOfflineEntertainment:
				break;
			case onlineLolType:
				result = new String[]{ "青铜", "白银", "黄金", "白金", "钻石", "大师", "王者"};
				break;
			case onlineKingType:
				result = new String[]{"倔强青铜", "秩序白银", "荣耀黄金", "尊贵铂金", "永恒钻石", "最强王者", "荣耀王者"};
				break;
			case onlineOverwatchType:
				result = new String[]{"青铜", "白银", "黄金", "白金", "钻石", "大师", "宗师"};
				break;
			case onlineDota2Type:
				result = new String[]{"1千至2千", "2千至3千", "3千至4千", "4千至5千", "5千至6千", "6千以上"};
				break;
			case onlineWowType:
				result = new String[]{"副本达人", "成就狂魔", "PVP大师"};
				break;
			case onlineBallType:
				result = new String[]{"传说以下", "传说以上"};
				break;
			case onlineCfType:
				result = new String[]{"新锐", "精英", "专家", "大师", "宗师", "枪王", "枪王之王"};
				break;
			case onlineQqSpeedType:
				result = new String[]{"青铜", "白银", "黄金", "钻石", "技术大师"};
				break;
			case onlineWerewolfType:
				result = new String[]{"全部"};
				break;
			case onlineH1z1Type:
				result = new String[]{"全部"};
				break;
			case lolBoostType:
				result = new String[]{"青铜", "白银", "黄金", "白金", "钻石", "大师", "王者"};
				break;
			case kingBoostType:
				result = new String[]{"王者以下", "最强王者", "荣耀王者"};
				break;
			case overwatchBoostType:
				result = new String[]{"青铜", "白银", "黄金", "白金", "钻石", "大师", "宗师"};
				break;
			case otherBoostType:
				result = new String[]{"初级", "中级", "高级"};
				break;
			case voiceChatType:
				break;
			case wakeUpType:
				break;
			case reminderType:
				break;
			case emotionalConsultType:
				break;
			case onlineMovieType:
				break;
			case onlineSingerType:
				break;
			case videoChatType:
				break;
			case divinationType:
				break;
			case constellationType:
				break;
			case glanceType:
				break;
			case foreignTeacherType:
				break;
			case loveMediatorType:
				break;
			case psychologicalConsultType:
				break;
			case confessionMasterType:
				break;
			case signatureDesignType:
				break;
			case imageConsultantType:
				break;
			case borrowAccountType:
				break;
			case offlineLolType:
				result = new String[]{"青铜", "白银", "黄金", "白金", "钻石", "大师", "王者"};
				break;
			case offlineKingType:
				result = new String[]{"倔强青铜", "秩序白银", "荣耀黄金", "尊贵铂金", "永恒钻石", "最强王者", "荣耀王者"};
				break;
			case offlineOverwatchType:
				result = new String[]{"青铜", "白银", "黄金", "白金", "钻石", "大师", "宗师"};
				break;
			case offlineDota2Type:
				result = new String[]{"1千至2千", "2千至3千", "3千至4千", "4千至5千", "5千至6千", "6千以上"};
				break;
			case offlineCfType:
				result = new String[]{"新锐", "精英", "专家", "大师", "宗师", "枪王", "枪王之王"};
				break;
			case offlineQqSpeedType:
				result = new String[]{"青铜", "白银", "黄金", "钻石", "技术大师"};
				break;
			case offlineH1z1Type:
				result = new String[]{"全部"};
				break;
			case offlineKaraokeType:
				break;
			case dinnerType:
				break;
			case movieType:
				break;
			case boardGameType:
				break;
			case photoShootType:
				break;
			case afternoonTeaType:
				break;
			case runningType:
				break;
			case localGuideType:
				break;
		}
		// Each call builds a new array, so callers own the result.
		return result;
	}

	/**
	 * 跳转激活界面
	 */
	public static void startTargetActivity(Context context){
		// Does nothing while targetActivityClass is null. No FLAG_ACTIVITY_NEW_TASK is added, so
		// the context is expected to be an Activity; starting from a non-Activity context without
		// that flag can make startActivity throw.
		if(targetActivityClass != null){
			Intent intent = new Intent(context, targetActivityClass);
			// With CLEAR_TOP and SINGLE_TOP together, an existing instance of the target in the
			// task is kept and receives onNewIntent, and activities above it are finished, instead
			// of a second copy being created.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
	}

	/**
	 * 跳转登录界面
	 */
	public static void startLoginActivity(Context cxt){
		// Starts the login screen with no flags, so each call stacks a new LoginActivity on top of
		// the current task; like startTargetActivity, it is meant to be called with an Activity
		// context.
		cxt.startActivity(new Intent(cxt, LoginActivity.class));
	}

	/**
	 * 图标名称转为资源Id
	 */
	public static int getMipmapId(String iconName){
		// Looks up a mipmap resource id by field name through reflection on R.mipmap; 0 means not
		// found, which no real resource id uses.
		int resourceId = 0;
		if(iconName != null){
			// Everything from the first dot onward is dropped, so an icon name such as icon_a.png
			// becomes icon_a, and a name with several dots keeps only the part before the first
			// one.
			if(iconName.indexOf(".") != -1){
				iconName = iconName.substring(0, iconName.indexOf("."));
			}
			try{
				// getDeclaredField throws NoSuchFieldException for a name with no matching
				// resource, and getInt(null) reads the static field; both failures are swallowed,
				// leaving 0.
				Field field = R.mipmap.class.getDeclaredField(iconName);
				resourceId = field.getInt(null);
			}catch(Exception ignored){}
		}
		// Returns 0 for a null name, an empty name after stripping, or any name without a matching
		// mipmap field, so callers should check for 0 before using the id.
		return resourceId;
	}
}
