/*
 * Holds the backend endpoint paths plus a few request helpers built on the xUtils HTTP client.
 * Each helper joins HOST with one of the path fields and passes the URL to Utils.getParams to get
 * RequestParams. It then appends query parameters and posts the request asynchronously with
 * x.http().post, so the result reaches only the caller's callback. A process-wide application
 * Context is also kept here: InitContext sets it once and getCotext reads it back. Most path
 * fields are mutable statics, so reassigning one changes the URL for every later request in the
 * process.
 */
package com.example.aerospace.app;

import android.content.Context;
import android.util.Log;

import com.example.aerospace.inner.DefaultMyCacheCallback;
import com.example.aerospace.utils.Md5EncryptionHelper;
import com.example.aerospace.utils.Utils;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Static-only holder; every member is static, so callers use Http.X directly and share one copy of
 * each field across the app.
 */
public class Http {

	/**
	 * Set only through InitContext, which stores the application context rather than the caller's
	 * context, so keeping it in a static does not hold a short-lived component alive.
	 */
	private static Context app;

	/**
	 * Only the first call has any effect; later calls are ignored even if they pass a different
	 * context. A null argument on the first call throws a NullPointerException from
	 * getApplicationContext.
	 */
	public static void InitContext(Context myapp){
		// The null check makes initialization idempotent, so calling this from several entry
		// points is harmless.
		if(app == null){
			app = myapp.getApplicationContext();
		}
	}

	/**
	 * Returns null until InitContext has run, so callers that run before initialization must
	 * handle a null context.
	 */
	public static Context getCotext() {
		return app;
	}

	/**
	 * Base for every relative path below; the helpers build URLs as HOST + path, so paths that
	 * begin with "/" produce a single separator.
	 */
	public static String HOST = "https://app.backend.example/SpaceApp/app";

	// h5页面链接头
	public static String H5Page_url = "http://file.backend.example/Media/h5/";

	/**
	 * A complete base URL, not a path, so it is used on its own rather than appended to HOST.
	 */
	public static String evaluationH5 = "http://file.backend.example/evaluationH5/";

	// 测试用h5页面链接头
	public static String H5Page_urlTest = "http://file.backend.example/Media/h5test/";

	/**
	 * A full page URL, unlike the relative page names near it, which need one of the H5 base URLs
	 * in front of them.
	 */
	public static String H5_url = "http://file.backend.example/Media/h5/exercise/list.html";
	
	// 小o活动
	public static String ampmActivity = "z3m4/index.html";

	// 小o地图
	public static String mapActivity =  "xianlutu/index.html";
	
	// 用户登录
	public static String HTTP_UrlLogin = "/user/loginMuliEntNew";

	// 用户获取信息
	public static String HTTP_GetInfo = "/user/getCareUserInfo";

	/**
	 * Write counterpart of HTTP_GetInfo; both sit under the same user path prefix.
	 */
	public static String HTTP_postInfo = "/user/saveUserInfo";

	// 邮件关怀
	public static String HTTP_EmailCare = "/user/sendEmailCare";
	
	/**
	 * Uploads step data; compare addJkpSteps, which posts steps for a walking activity instead.
	 */
	public static String upStepsData = "/action/upStepsData";
	
	public static final String GET_MUSICLIST_BY_TYPE= "/TblMusic/getMusicListByType";
	/**
	 * Holds the same path as GETMUSICLIST, but this one is mutable; reassigning it leaves the
	 * final constant unchanged, so the two can drift apart.
	 */
	public static String GET_MUSIC_LIST= "/TblMusic/getMusicList";
	/**
	 * Final copy of the music list path, safe to use where a compile-time constant is needed.
	 */
	public static final String GETMUSICLIST = "/TblMusic/getMusicList";
	public static String getTeacherClassList = "/TblTeacherClass/getTeacherClassList";
	public static String getClassInfoById = "/TblTeacherClass/getClassInfoById";
	public static String getCommentByClassId = "/TblTeacherClass/getCommentByClassId";
	public static String addClassViewInfo = "/TblTeacherClass/addClassViewInfo";
	/**
	 * GET, ADD and CANCEL variants form the music favourites set; the odd spelling is part of the
	 * path strings themselves.
	 */
	public static String GET_MUSIC_FAVIOUS = "/TblMusic/getMusicFavious";
	public static String ADD_MUSIC_FAVIOUS = "/TblMusic/addMusicFavious";
	public static String CANCEL_MUSIC_FAVIOUS = "/TblMusic/cancelTblMusicFavious";

	//个人积分
	public static String setUseScoreOrPoint = "/actionScore/userScoreOrPoint";
	/**
	 * Used by Jihuo to activate an account.
	 */
	public static String HTTP_ActiveUser = "/user/activeUser";
    /**
     * Used by Forget, despite the field name referring to a password change.
     */
    public static String HTTP_ChangePwd = "/user/changePwd";
	/**
	 * Used by SendSMS, which signs the phone number with a timestamp.
	 */
	public static String HTTP_CheckCode = "/user/sendCareSms";
	/**
	 * Used by JHSendSMS, the resend variant used during activation.
	 */
	public static String HTTP_JHCheckCode = "/user/sendGeneralSms";
	/**
	 * Used by Resetpwd, which sends old and new passwords after hashing.
	 */
	public static String HTTP_UpPwd = "/user/password/reset";
		// 上传头像
	public static String upLoad_advice = "/messageBoard/addMessageBoard";
	public static String upLoad_headPic = "/user/upload";
	/**
	 * Same path as upLoad_advice; this copy is final while upLoad_advice can be reassigned.
	 */
	public static final String message_commit = "/messageBoard/addMessageBoard";
	public static final String message_history = "/messageBoard/getMessageBoardList";
	public static String HTTP_updateVersion = "/other/version";
	public static String deleteFriend = "/friends/deleteFriend";
	public static String updateStatus = "/friends/updateStatus";
	public static String HTTP_UpPhone = "/user/updateCareUserPhone";
	public static String deleteMessage = "/tblAdvisory/deleteTblMedia";
	public static String uptodayActionFriendsSteps = "/jkpActionFriends/uptodayActionFriendsSteps";
	public static String getPaymentInfo = "/payForScoreAeroSpace/getPaymentInfo";

	   /******************************************能量墙↓*************************************/
	public static String Praise = "/tblAdvisory/addTblLike";
	/**
	 * Final duplicate of Praise, which holds the same path in a mutable field.
	 */
	public static final String ADDTBLLIKE = "/tblAdvisory/addTblLike";
	public static String CirclePublish = "/tblAdvisory/addMedia";
	public static String CirclePublish_pic = "/tblAdvisory/addMediaZG";
	public static String CircleGetInfo = "/tblAdvisory/getCareMediaByKeyword";
	public static String getMediaByUserId = "/tblAdvisory/selectMessageByMonth";
	/**
	 * Same path as the selectcomment constant further down; this field is mutable, the other
	 * final.
	 */
	public static String getMsgComment = "/comment/selectcomment";
	public static String findNinePic = "/recommend/findNinePic";
	public static String share = "/tblAdvisory/addTblShare";
	public static String repeat = "/tblAdvisory/msgForward";
	public static String repeat2 = "/tblAdvisory/msgForwardTDQ";
	public static String getUpSiteMessage = "tblAdvisory/getNQTZHMediaByKeyword";
	public static String saveTblUserMood =  "/mood/saveTblUserMood";
	public static String IndividualMood = "/mood/selectMood7";
	public static String IndividualMood12 = "/mood/selectMood12";
	public static String localmonthaverage = "/mood/avgUserMoodByMonth";

	/**
	 * This and the next two fields list, create and query score top-up orders under the same path
	 * prefix as getPaymentInfo.
	 */
	public static String getTopUpScoreList = "/payForScoreAeroSpace/getTopUpScoreList";
	public static String addUserScoreOrder = "/payForScoreAeroSpace/addUserScoreOrder";
	public static String getUserScoreOrderByUserId = "/payForScoreAeroSpace/getUserScoreOrderByUserId";
	   /***************************************************************************************/
	
	// 获取部门人员信息
	public static String getDepartUserInfo = "/department/getUserInfoByDeptment";
	/**
	 * Department lookups; getDeptByName searches by name, and getDepartmentAvgStep is under the
	 * walking-activity prefix instead.
	 */
	public static String getDepartment = "/department/getCareDeptment";
	public static String getDeptByName = "/department/getDeptByName";
	public static String getDepartmentAvgStep = "/jkpaction/compareDeptStep";

	// 领导关怀 h5页面链接头
	public static String dongNet = "http://saas.dongsport.com/sso/login-GA.jsp";

	//好友接口↓
	public static String getApplyList ="/friends/getApplyList";
	/**
	 * Friend search; the results feed addFriend, while updateFriend, deleteFriend and updateStatus
	 * above manage existing relations.
	 */
	public static String findSearchUser = "/friends/findSearchUser";
	public static String addFriend = "/friends/addFriend";
	public static String updateFriend = "/friends/updateFriend";
	public static String getFriendsInfo = "/friends/getFriendsInfo";
	public static String getFriendList = "/friends/getfriendsList";
	//	上传班级圈圈评论
	public static final String ADDCOMMENT = "/comment/addcomment";
	//获取班级圈圈评论
	public static final String selectcomment = "/comment/selectcomment";
	/**
	 * Pairs with ADDCOMMENT and selectcomment for the comment add, list and delete flow.
	 */
	public static final String deletecomment = "/comment/deletecomment";
	//EAP线上体检问题相应
	public static final  String getEapExaminationList = "/eapexamination/getEapExaminationList";//EAP列表

	public static final  String getEapExaminationDetail = "/eapexamination/getEapExaminationDetail";//体检综合结果

	public static final  String getEapEnterList = "/eapexam/getEapEnterList";//入会答题列表

	public static final  String getEapQuesList = "/eapexam/getEapQuesList";//资格题列表

	public static final  String getEapEnterById = "/eapexam/getEapEnterById";//获取答题详情

	public static final  String getItemByExaminationId = "/eapexamination/getItemByExaminationId";//显示所有项目选项

	public static final String findMyDoingList = "/doing/findMyDoingList";//查询用户自己发布的活动

	public static final String findEapexamResult = "/eapexamination/findEapexamResult";//查询用户的评估结果

	public static final String addEapExamResult = "/eapexamination/addEapExamResult";//上传评估结果

	public static final String addGAExamResult = "/eapexamination/addGAExamResult";

	public static final String getGAExamCount = "/eapexamination/getGAExamCount";//getGAExamCount 判断用户是否提交上一次的测试结果

	//EAP线上体检结束
	//学习资料跟体检活动中专用
	public static final String getEbookList = "/ebook/getEbookList";//电子书数据

	//链接书城
	public static final String BOOK_WEB = "https://reader.bookclub.example";

	//		活动相关
	public static final String findDoingList ="/doing/findDoingList";//活动数据
	/**
	 * Detail, sign-up and sign-in calls for one activity from the findDoingList results.
	 */
	public static final String findDoingDetailById = "/doing/findDoingDetailById";//活动详情
	public static final String addSignup = "/doing/addSignup"; //个人报名
	public static final String addSignin = "/doing/addSignin";//个人签到


	//员工福利
	public static final String memberGetWelfareByType = "/empwelfare/getWelfareByType";
	/**
	 * Welfare list; the detail, claim and use calls below act on one entry from it, and
	 * memberGetUserScore reads the user's score.
	 */
	public static final String memberGetEmpwelfareList = "/empwelfare/getEmpwelfareHomeNewList";
	public static final String memberGetEmpwelfareDetail = "/empwelfare/getEmpwelfareDetail";
	public static final String memberAddUserEmpwelfare = "/empwelfare/addUserEmpwelfare";
	public static final String memberUseEmpwelfare = "/empwelfare/useEmpwelfare";
	public static final String memberGetUserScore = "/actionScore/getUserScore";
	//历史步数
	public static String getHistoryStep = "/action/dataDownload";

	//banner
	public static final String getBannerAll = "/banner/getAll";//轮播
	/**
	 * Banner lookups by id, by type and single banner; getBannerAll returns the full carousel.
	 */
	public static final String getBannerDetailById = "/banner/getBannerDetailById";

	public static final String getBannerListByType ="/banner/getBannerListByType";

	public static final String GETONRBANNER = "/banner/getOneBanner";

	public static final String GETTHEME = "/tblTheme/getTheme";

	//学习资料专用
	public static final String getEbookChapter = "/ebooklist/getEbookList";

	/**
	 * Chapter content, used together with getEbookChapter, which lists the chapters.
	 */
	public static final String getEbookChapterContent = "/ebooklist/getEbookContent";

	public static final String getRecommendEbookList = "/ebook/getRecommendEbookList";//电子书读书报告

	/**
	 * The news entry list; the next field lists notices under the same path prefix.
	 */
	public static String getFindAllNewsEnter = "/recommend/findAllNewsEnter";//企业新闻
	public static String getFindAllNewsSecondEnter = "/recommend/findAllNewsSecondEnter";//通知

	//电子书学习
	public static final String ADDEBOOKFAVIOUS = "/ebookfavious/addEbookFavious";//收藏
	/**
	 * Walking ranking; the jkpaction fields below cover joining, leaving, step upload and ranking
	 * for individual walking activities.
	 */
	public static final String GETRANK = "/action/getRank";//行走达人
	public static final String getIWantPKPicture = "/jkpaction/getPKImgByWordbook";
	public static final String payScore = "/actionScore/addScoreNew";
	public static final String rewardScore = "/actionScore/rewardScore";//每日打赏获取分数
	public static final String getJkpActionRouteByActionId = "/jkpaction/getJkpActionRouteByActionId";
	public static final String getUserJkpActionList = "/jkpaction/getUserJkpActionList";
	public static final String getJkpActionList = "/jkpaction/getJkpActionList";//行走活动总列表
	public static final String getJkpActionListByUserId = "/jkpaction/getJkpActionListByUserId";//行走活动我的
	public static final String getCancelJkpActction = "/jkpaction/cancelUserJkpAction";//行走活动取消
	public static final String addUserJkpAction = "/jkpaction/addUserJkpAction";//加入活动
	public static final String addJkpSteps = "/jkpaction/upJkpActionSteps";
	public static final String getUserJkpActionRankingList = "/jkpaction/getUserJkpActionRankingList";
	/**
	 * Mutable, unlike most neighbouring walking-activity constants.
	 */
	public static String getHealthyStepWalkUrl = "/action/getHealthyStepWalkUrl";
	/**
	 * The only endpoint getStepRemindList posts to.
	 */
	public static String getAbnormalUserStep = "/action/getAbnormalUserStep";//步数列表


	//热门节点
	public static String getActionDetailByActionid = "/jkpaction/getActionDetailByActionid";

	//电子书详情
	public static String getEnjoyList = "/ebook/getEnjoyList";//悦读分享
	/**
	 * Detail for one item from getEnjoyList.
	 */
	public static String getEnjoyById = "/ebook/getEnjoyById";//悦读分享详情
	public static String addRecommendBook = "/ebook/addRecommendBook";//增加好书推荐
	public static String deleteRecommendBook = "/ebook/deleteRecommendBook";//删除好书推荐
	public static final String	deleteFavious = "/ebook/deleteFavious";//取消收藏

	/**
	 * Shares the union path prefix with getUnionList; the two differ only in which ranking they
	 * return, according to their comments.
	 */
	public static final String getUserUnionList = "/union/getUserUnionList";//配偶团排行
	public static String getExerciseUserList = "/union/getExerciseUserInfoById";//个人详情
	public static final String addUserUnion = "/union/addUserUnion";//注册
	public static final String getExerciseListByTypeId = "/exercise/getExerciseListByTypeId";
	public static final String getNoticeList = "/exercise/getNoticeList";
	public static final String getUnionNoticeList = "/exercise/getUnionNoticeList";
	public static String getExerciseNotice = "/exercise/getExerciseNotice";
	public static final String getUnionSingle = "/union/getUnionSingle";
	public static final String addUserUnionExercise = "/union/addUserUnionExercise";//录入步数
	public static final String getUnionList = "/union/getUnionList";//独身团排行
	public static final String updateUserUnion = "/union/updateUserUnion";//配偶团更新
	public static final String getLDZTypeList = "/exercise/getLDZTypeList";
	public static final String addExerciseRDZ = "/exercise/addExerciseRDZ";//点赞
	public static final String deleteUserUnion = "/union/deleteUserUnion";//删除
	public static final String deleteApprovedUser = "/union/deleteApprovedUser";//恢复操作
	public static final String getFinanceAdvancedDeedsList = "/financeAdvancedDeeds/getFinanceAdvancedDeedsList";//优秀案例

	/**
	 * Path segments are spelled "Low" while the field names say "Law"; use the strings exactly as
	 * they stand.
	 */
	public static final String getLawsList = "/tblAdvisory/getLowList";//无关员工法律援助列表
	public static final String	getLawDetail = "/tblAdvisory/getLowDetail";//无关员工法律援助内容
	public static final String	getLowHelperList = "/tblAdvisory/getLowHelperList";//员工法律帮助列表
	public static final String	LOWHELPERDETAIL = "/tblAdvisory/getLowHelperDetail";//员工法律帮助内容
	public static final String	MyLawHelperReply = "/tblAdvisory/getAdvisoryByLowHelperId";//员工法律帮助回复
	public static final String	addAdvisoryReply = "/tblAdvisory/addAdvisoryReply";//添加回复
	public static final String	getAdvisory = "/tblAdvisory/getAdvisory";//法律援助咨询详情
	public static final String	myConsultReply = "/tblAdvisory/getAdvisoryReply";//咨询回复
	public static final String	getWxWxOwnerMediaByKeyword = "/wxwxowner/getWxWxOwnerMediaByKeyword";//团员所有
	public static final String	getWxWxOwnerImages = "/wxwxowner/getWxWxOwnerImages";//根据案例id获取相关回复v
	public static final String	addWxWxOwnerMedia = "/wxwxowner/addWxWxOwnerMedia";//上传留言
	public static final String	addWxWxOwnerMediaZG = "/wxwxowner/addWxWxOwnerMediaZG";//上传留言图片
	public static final String	GETMEDIABYKEYWORD = "/tblAdvisory/getMediaByKeyword";//经验交流数据
	public static final String  ADDADVISORY = "/tblAdvisory/addAdvisory";//发布经验
	/**
	 * Records a video view under the music path prefix, alongside addClassViewInfo for classes.
	 */
	public static final String addVideoViewInfo = "/TblMusic/addVideoViewInfo";

	/**
	 * findCollect and updateCollect read and change the user's collected modules.
	 */
	public static String findCollect = "/modularApp/findCollect";
	public static String updateCollect = "/modularApp/updateCollect";
	public static String findPersonalWblRankingByUserId = "/personalWblRanking/findPersonalWblRankingByUserId";
	public static String getModulareAppList = "/recommend/getModulareAppList";
	public static String appNotification = "/modularlog/getModularlogList";
	public static String getTopModularApp = "/modularApp/getTopModularApp";
	/**
	 * Home-page module list; the getModulare* fields below fetch the content for single module
	 * types.
	 */
	public static String getRecommendTotal = "/recommend/getHomePageModulareList";
	public static String getRecomment = "/recommend/getModulareExerciseList";
	public static String getSkinForFlag = "/skin/getSkinByFlag";
	public static String getModularInfo = "/user/getModularInfo";
	public static String getModulareEbook = "/recommend/getModulareEbook";
	public static String getModulareEapExam = "/recommend/getModulareEapExam";
	public static String getModulareJkpAction = "/recommend/getModulareJkpAction";
	public static String getModulareVote = "/recommend/getModulareVote";


	// 员工关怀接口↓

	//福利
	public static final String getCkList = "/ck/getCkList";
	/**
	 * Mutable, unlike getCkList and getCkListByUserId, which are final.
	 */
	public static String getCkUserInfo = "/ck/getCkUserInfo";
	public static String getCkUserRoleByUserId = "/ck/getCkUserRoleByUserId";
	public static String getCkBanner = "/ck/getCkBanner";
	public static final String getCkListByUserId = "/ck/getCkListByUserId";

	//心理
	public static String getCKSYExercise = "/ck/getCkSYExercise";//平台列表
	public static String getCkTeamList = "/ck/getCkTeamList";//平台下团队列表
	public static String getCkTeamListByUserId = "/ck/getCkTeamListByUserId";
	public static final String addUserCk = "/ck/addUserCk";//加入团队
	public static String getCKUserInfoPT = "/ck/getCkUserInfoPT";//获取咨询简介
	public static String getCkTeamExerciseByCkId = "/ck/getCkTeamExerciseByCkId";//团队互助列表

	public static String queryPPExerciseList = "/ck/queryPPExerciseList";//公司头排序
	public static String getCkIntroduce = "/ck/getCkIntroduce";//团队简介
	public static String getOneCkAndUserRoleByCkId = "/ck/getOneCkAndUserRoleByCkId";

	public static String getCkCXJJExercise = "/ck/getCkCXJJExercise";
	/**
	 * The Space-prefixed constants manage a user's team membership: list, restore, join and
	 * delete.
	 */
	public static final String SpaceGetUserCkList = "/ck/getUserCkList";//获取用户团队

	public static final String SpacedeleteApprovedUser = "/ck/deleteApprovedUser";//恢复成为志愿者

	public static final String SpaceUpdateUserCk = "/ck/updateUserCk";//用户加入团队

	public static final String SpaceDeleteUserCk = "/ck/deleteUserCk";//删除志愿者

	//健康评估接口↓
	public static final String addJkpAction = "/jkpaction/addJkpAction";

	//step remind
	public static void getStepRemindList(DefaultMyCacheCallback callback) {
		// Starts empty and is filled in by Utils.getParams, which returns the base parameters for
		// the given URL.
		RequestParams params;
		params = Utils.getParams(HOST + getAbnormalUserStep);
		// No query parameters are added, so the request carries only what Utils.getParams
		// supplied; the reply goes to the caching callback asynchronously.
		x.http().post(params, callback);
	}

	/**
	 * The method shares its name with a static field; Java keeps fields and methods in separate
	 * namespaces, so HOST + setUseScoreOrPoint below reads the field.
	 */
	public static void setUseScoreOrPoint(String id, int i, Callback.CommonCallback<String> httpCallback) {
		RequestParams params = Utils.getParams(HOST + setUseScoreOrPoint);
		params.addQueryStringParameter("userId", id);
		// The int is sent as its decimal string, so 5 becomes "5".
		params.addQueryStringParameter("scoreOrPoint", i + "");
		x.http().post(params, httpCallback);
	}

	// 登录接口
	public static void Login(String phone, String pass, Callback.CommonCallback<String> callback) {

		// Declared final, but the object itself is still changed by the addQueryStringParameter
		// calls below.
		final RequestParams params = Utils.getParams(HOST + HTTP_UrlLogin);

		params.addQueryStringParameter("phone", phone);

		params.addQueryStringParameter("password", pass);

		// Logs the full request URI at error level under the tag "tbl".
		Log.e("tbl","tbl>>>login:"+params.getUri());

		x.http().post(params, callback);

	}

	// 忘改密码接口
	public static void Forget(final String phone, final String code,
							  final String userEmpcode, final String newpwd,
							  Callback.CommonCallback<String> callback) {
		// The phone, code and employee code go out as given; only the new password is hashed.
		RequestParams params = Utils.getParams(HOST + HTTP_ChangePwd);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("code", code);
		params.addQueryStringParameter("userEmpcode", userEmpcode);
		// Passes the new password through Md5EncryptionHelper.getPwdMD5 before sending, so the raw
		// value never appears in the query.
		params.addQueryStringParameter("newpwd",
				Md5EncryptionHelper.getPwdMD5(newpwd));
		x.http().post(params, callback);
	}

	// 激活用户接口
	public static void Jihuo(String userEmpcode, String phone, String code,
							 String password, Callback.CommonCallback<String> callback) {

		// The verification code is sent under "msgCode" here, while Forget sends it under "code".
		RequestParams params = Utils.getParams(HOST + HTTP_ActiveUser);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("msgCode", code);
		params.addQueryStringParameter("userEmpcode", userEmpcode);
		// Hashed with the same helper as in Forget and Resetpwd, so all password fields go through
		// one transform.
		params.addQueryStringParameter("password",
				Md5EncryptionHelper.getPwdMD5(password));
		x.http().post(params, callback);
	}

	// 短信验证接口
	public static void SendSMS(String phone,
							   Callback.CommonCallback<String> callback) {

		// Captured once and reused for both the digest and the "timetemp" parameter, so the sent
		// time and the signed time are always equal.
		String timestamp = System.currentTimeMillis() + "";
		// 对手机号和时间戳进行加密
		String enc = Md5EncryptionHelper.md5(phone, timestamp);

		RequestParams params = Utils.getParams(HOST + HTTP_CheckCode);

		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("timetemp", timestamp);
		// Removes any "secret" that the base params already carry before the one computed here is
		// added, so the request ends up with a single secret value.
		params.removeParameter("secret");
		// The digest combines the phone and the timestamp, so it changes with every call even for
		// the same number.
		params.addQueryStringParameter("secret", enc);
		x.http().post(params, callback);
	}

//   激活重新获得验证码
	public static void JHSendSMS(String phone,
			                     Callback.CommonCallback<String> callback) {
		
		// Same signing scheme as SendSMS, but the timestamp is sent under "longTime" instead of
		// "timetemp".
		String longTime = System.currentTimeMillis() + "";
		
		RequestParams params = Utils.getParams(HOST + HTTP_JHCheckCode);
		// 对手机号和时间戳进行加密
		String enc = Md5EncryptionHelper.md5(phone,longTime);
		
		// Same removal as in SendSMS: it drops the base "secret" so only the signed value computed
		// above is sent.
		params.removeParameter("secret");
		params.addQueryStringParameter("secret", enc);
		params.addQueryStringParameter("phone", phone);
		params.addQueryStringParameter("longTime", longTime);
		
		x.http().post(params, callback);
	}

	public static void Resetpwd(String email, String oldpwd, String newpwd,
								Callback.CommonCallback<String> callback) {
		// Reset by email rather than by phone, unlike Forget.
		RequestParams params = Utils.getParams(HOST + HTTP_UpPwd);
		// Both the old and the new password are hashed the same way before sending.
		params.addQueryStringParameter("oldpw",
				Md5EncryptionHelper.getPwdMD5(oldpwd));
		params.addQueryStringParameter("newpw",
				Md5EncryptionHelper.getPwdMD5(newpwd));
		params.addQueryStringParameter("email", email);
		// Like every helper here, it returns at once; success or failure reaches the caller only
		// through the callback.
		x.http().post(params, callback);
	}
}
