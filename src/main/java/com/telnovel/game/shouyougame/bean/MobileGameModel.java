/*
 * Holds one game's data as read from a JSON object: scalar fields such as ids, names, counts,
 * scores and times, plus lists of screenshots, videos, live streams, gift ids, servers, tests and
 * recommended games. parse fills everything from a detail-style object and parses each recommended
 * game with this same class, so nesting follows the input. parseSearch reads the same scalars, but
 * several of them under apk-prefixed or shorter keys, and only the first four lists. Both build
 * each list fresh and then swap it in through its setter. Missing keys give defaults from the opt*
 * readers instead of exceptions.
 */
package com.telnovel.game.shouyougame.bean;

import com.zenlanor.fz.syframework.parser.BaseModel;
import com.telnovel.game.bean.GameLiveDetailInfo;
import com.telnovel.game.bean.Photo;
import com.telnovel.game.bean.Video;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行游戏包模型（其中包含更新包模型的信息）
 */
public class MobileGameModel extends BaseModel implements Serializable {
    /**
     * Public static key-like strings; neither parse method nor any other member of this class
     * reads them.
     */
    public static String  VIDEO_TITLE="video_title";
    public static String  VIDEO_PIC_URL="video_pic_url";
    
    public static String  LIVE_TITLE="live_title";
    public static String  LIVE_PIC_URL="live_pic_url";
    
    /**
     * Both parse methods fill this from "strategyId"; optInt gives 0 when the key is absent or not
     * a number.
     */
    private int           strategyId;             // 攻略id
    private int           gameId;                 // 游戏id
    private String        gameName;               // 游戏名称
    private String        packageName;            // apk包名
    private String        packageUrl;             // apk 下载地址
    /**
     * Read from "serverCount" on its own; gameServeList comes from the separate "serverList"
     * array, so this count and that list's size are not tied together by this class.
     */
    private int           serverCount;
    private int           commentId;              // 评论id
    /**
     * Each parse call rewrites this from "isNew", again 0 when absent, so the initializer only
     * shows on a model that was never parsed.
     */
    private int           isNew  = 0;

    private String        evaluationTitle;               // 游戏点评标题
    private String        version;                       // 游戏版本号
    /**
     * Neither parse nor parseSearch sets this field; only setDownloadPotion does, so on a freshly
     * parsed model it stays null unless a caller sets it.
     */
    private String        downloadPotion;         // 推荐指数
    private String        commentScore;           // 点评分数
    private String        gameIntro;              // 游戏介绍
    private String        posterImg;              // 游戏海报
    private String        gameShareLink;          // 游戏分享地址
    /**
     * Kept as a String and read with optString, while attentionCount below is a long read from
     * "attentionCount"; the two come from different keys.
     */
    private String        attentionScore;         // 游戏关注度

    private String        introduce;                    // 游戏简介
    private String        pic;
    private String        categoryName;                 // 游戏类型描述（如：3D角色扮演）
    private String        operatorId;                   // 运营商 id
    private String        operatorName;                 // 运营商名称
    private String        developerCompany;             // 研发公司
    private String        categoryId;                   // 游戏类型
    /**
     * Numeric version read with optInt from "versionCode" in both parse methods; the readable
     * version string above reads "version" in parse and "apkVersion" in parseSearch.
     */
    private int           versionCode;                  // 游戏版本
    private String        serverId;                     // 服务器Id
    private String        serverName;                   // 服务器名称
    private int           gameScore;                    // 游戏分数
    /**
     * Filled from the JSON key "reason", not "topicReason".
     */
    private String        topicReason;                  // 游戏推荐语
    private String        testStatusName;               // 游戏测试状态
    /**
     * Filled from "pubTime", while publishTime below reads "publishTime"; the two fields come from
     * separate keys.
     */
    private long          updateTime;                   // 资源更新时间
    private long          gameUpTime;                   // 游戏上线时间
    private long          commentCount;                 // 点评人数
    /**
     * Read with optBoolean, so an absent key gives false.
     */
    private boolean       isAction;                     // 是否是策划资源
    /**
     * Derived, not read directly: true only when the integer under "isrecommend" equals 1.
     */
    private boolean       isRecommend;                  // 是否是推荐资源
    private String        gameType;                     // 移动或网游
    /**
     * Derived from the integer under "isBindGift": true only when it equals 1.
     */
    private boolean       isExistGift;                  // 是否有礼包
    private String        weekDownCount;                // 周下载量

    private int            strategyCode;         //攻略资源种类
    private int            scoreLevel  = 0;      // 游戏星级
    /**
     * Key differs by parser: "downloadCount" in parse, "downCount" in parseSearch.
     */
    private long           downloadCount  = 0;   // 下载量
    /**
     * Key differs by parser: "gameSize" in parse, "apkGameSize" in parseSearch.
     */
    private long           gameSize  = 0;        // 游戏大小
    private long           viewDownCount;        // 网游,实际统计数
    private long           attentionCount;       // 关注点数
    /**
     * Filled from "subscribeCount"; toString prints it under the label heartbeatIndex.
     */
    private long           subcriptionIndex;     // 订阅数
    private long           expectScore  = 0;     // 游戏预期评分
    /**
     * Filled from "gameHot", and only by parse; parseSearch leaves it as it was.
     */
    private long           heatDegree;           //游戏热度
    /**
     * Only parse sets this; parseSearch leaves the previous value, which is 0 on a new model.
     */
    private long           publishTime;          // 上线时间
    
    /**
     * 游戏截图的巨图信息
     */
    private ArrayList<Photo>   screenshots  = new ArrayList<Photo>(); // 截图
    
    /**
     * 视频信息模型
     */
    private ArrayList<Video>   videoshots  = new ArrayList<Video>();// 视频
    
    /**
     * Like the other list fields, this starts as an empty list, so getters return a non-null list
     * on a new model until a setter stores something else.
     */
    private ArrayList<GameLiveDetailInfo>   liveshots  = new ArrayList<GameLiveDetailInfo>();//直播
    
    
    /**
     * 推荐游戏赠送礼包的id
     */
    private ArrayList<Integer>   giftList  = new ArrayList<Integer>();
    
    
    /**
     * 增加的服务器列表
     */
    private ArrayList<GameServeModel>  gameServeList  = new ArrayList<GameServeModel>();
    
    /**
     * 增加的测试列表
     */
    private ArrayList<GameTestModel>  gameTestList  = new ArrayList<GameTestModel>();
    
    /**
     * 同类型推荐游戏列表
     */
    private ArrayList<MobileGameModel>  gameRecomendList  = new ArrayList<MobileGameModel>();
    
    
    public int getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(int strategyId) {
        this.strategyId = strategyId;
    }

    /**
     * Reflects the "isrecommend" flag after parsing: 1 gives true, any other number or an absent
     * key gives false.
     */
    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName( String packageName ) {
        this.packageName = packageName;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl( String packageUrl ) {
        this.packageUrl = packageUrl;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName( String categoryName ) {
        this.categoryName = categoryName;
    }

    public long getDownloadCount() {
        return downloadCount;
    }

    public void setDownloadCount( long downloadCount ) {
        this.downloadCount = downloadCount;
    }

    public String getPic() {
        return pic;
    }

    public void setPic( String pic ) {
        this.pic = pic;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce( String introduce ) {
        this.introduce = introduce;
    }

    public String getTopicReason() {
        return topicReason;
    }

    public void setTopicReason( String topicReason ) {
        this.topicReason = topicReason;
    }

    public String getDeveloperCompany() {
        return developerCompany;
    }

    public void setDeveloperCompany( String developerCompany ) {
        this.developerCompany = developerCompany;
    }

    public long getGameSize() {
        return gameSize;
    }

    public void setGameSize( long gameSize ) {
        this.gameSize = gameSize;
    }

    public long getExpectScore() {
        return expectScore;
    }

    public void setExpectScore( long expectScore ) {
        this.expectScore = expectScore;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this model.
     */
    public ArrayList<Photo> getScreenshots() {
        return screenshots;
    }

    /**
     * Stores the reference as given; passing null replaces the empty default, and later
     * getScreenshots calls then return null.
     */
    public void setScreenshots( ArrayList<Photo> screenshots ) {
        this.screenshots = screenshots;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId( int gameId ) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName( String gameName ) {
        this.gameName = gameName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId( String operatorId ) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName( String operatorName ) {
        this.operatorName = operatorName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId( String serverId ) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName( String serverName ) {
        this.serverName = serverName;
    }

    public int getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel( int scoreLevel ) {
        this.scoreLevel = scoreLevel;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId( String categoryId ) {
        this.categoryId = categoryId;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew( int isNew ) {
        this.isNew = isNew;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion( String version ) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode( int versionCode ) {
        this.versionCode = versionCode;
    }

    public int getServerCount() {
        return serverCount;
    }

    public void setServerCount( int serverCount ) {
        this.serverCount = serverCount;
    }

    /**
     * Holds the "isAction" boolean from either parse method.
     */
    public boolean isAction() {
        return isAction;
    }

    public void setAction( boolean isAction ) {
        this.isAction = isAction;
    }

    public String getTestStatusName() {
        return testStatusName;
    }

    public void setTestStatusName( String testStatusName ) {
        this.testStatusName = testStatusName;
    }

    public String getAttentionScore() {
        return attentionScore;
    }

    public void setAttentionScore( String attentionScore ) {
        this.attentionScore = attentionScore;
    }

    public int getGameScore() {
        return gameScore;
    }

    public void setGameScore( int gameScore ) {
        this.gameScore = gameScore;
    }

    public String getPosterImg() {
        return posterImg;
    }

    public void setPosterImg( String posterImg ) {
        this.posterImg = posterImg;
    }

    public String getGameIntro() {
        return gameIntro;
    }

    public void setGameIntro( String gameIntro ) {
        this.gameIntro = gameIntro;
    }

    public long getGameUpTime() {
        return gameUpTime;
    }

    public void setGameUpTime( long gameUpTime ) {
        this.gameUpTime = gameUpTime;
    }

    public long getViewDownCount() {
        return viewDownCount;
    }

    public void setViewDownCount( long viewDownCount ) {
        this.viewDownCount = viewDownCount;
    }

    public long getAttentionCount() {
        return attentionCount;
    }

    public void setAttentionCount( long attentionCount ) {
        this.attentionCount = attentionCount;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType( String gameType ) {
        this.gameType = gameType;
    }

    public String getGameShareLink() {
        return gameShareLink;
    }

    public void setGameShareLink( String gameShareLink ) {
        this.gameShareLink = gameShareLink;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount( long commentCount ) {
        this.commentCount = commentCount;
    }

    public long getSubcriptionIndex() {
        return subcriptionIndex;
    }

    public void setSubcriptionIndex( long subcriptionIndex ) {
        this.subcriptionIndex = subcriptionIndex;
    }

    public String getEvaluationTitle() {
        return evaluationTitle;
    }

    public void setEvaluationTitle( String evaluationTitle ) {
        this.evaluationTitle = evaluationTitle;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime( long updateTime ) {
        this.updateTime = updateTime;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId( int commentId ) {
        this.commentId = commentId;
    }

    public String getCommentScore() {
        return commentScore;
    }

    public void setCommentScore( String commentScore ) {
        this.commentScore = commentScore;
    }

    public String getWeekDownCount() {
        return weekDownCount;
    }

    public void setWeekDownCount( String weekDownCount ) {
        this.weekDownCount = weekDownCount;
    }

    /**
     * Holds the "isBindGift" flag after parsing: true only when the key held exactly 1.
     */
    public boolean isExistGift() {
        return isExistGift;
    }

    public void setExistGift( boolean isExistGift ) {
        this.isExistGift = isExistGift;
    }

    public String getDownloadPotion() {
        return downloadPotion;
    }

    public void setDownloadPotion( String downloadPotion ) {
        this.downloadPotion = downloadPotion;
    }

    public long getHeatDegree() {
        return heatDegree;
    }

    public void setHeatDegree( long heatDegree ) {
        this.heatDegree = heatDegree;
    }

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime( long publishTime ) {
        this.publishTime = publishTime;
    }

    /**
     * Fills every scalar field and all seven lists from one JSON object. Scalars are copied first,
     * then each list section reads its array, builds a new list and stores it with its setter.
     * Only the getJSONObject calls in the list loops can throw here; when one does, the scalars
     * and the lists already stored remain, and the current and later lists keep their previous
     * values.
     */
    @Override
    public void parse( JSONObject json ) throws JSONException {
        // Each opt* reader returns a default instead of throwing when a key is missing or holds
        // the wrong type, so this scalar block never raises JSONException.
        setCategoryName( json.optString( "categoryName" ) );
        setDeveloperCompany( json.optString( "developerCompany" ) );
        setDownloadCount( json.optLong( "downloadCount" ) );
        setExpectScore( json.optLong( "expectScore" ) );
        setGameSize( json.optLong( "gameSize" ) );
        setIntroduce( json.optString( "introduce" ) );
        setTopicReason( json.optString( "reason" ) );
        setPic( json.optString( "pic" ) );
        setIsNew( json.optInt( "isNew" ) );
        setStrategyId( json.optInt( "strategyId" ) );
        setCategoryId( json.optString( "categoryId" ) );
        setGameId( json.optInt( "gameId" ) );
        setGameName( json.optString( "gameName" ) );
        setOperatorId( json.optString( "operatorId" ) );
        setOperatorName( json.optString( "operatorName" ) );
        setScoreLevel( json.optInt( "scoreLevel" ) );
        setServerId( json.optString( "serverId" ) );
        setServerName( json.optString( "serverName" ) );
        setPackageName( json.optString( "packageName" ) );
        setPackageUrl( json.optString( "packageUrl" ) );
        setVersion( json.optString( "version" ) );
        setVersionCode( json.optInt( "versionCode" ) );
        setServerCount( json.optInt( "serverCount" ) );
        setAction( json.optBoolean( "isAction" ) );
        // The "pubTime" key fills updateTime; publishTime is read separately from "publishTime"
        // further down.
        setUpdateTime( json.optLong( "pubTime" ) );
        setTestStatusName( json.optString( "testStatusName" ) );
        setAttentionScore( json.optString( "attentionScore" ) );
        // Example: "isrecommend": 1 gives true, while 0, 2 or an absent key (default 0) give
        // false.
        setRecommend( json.optInt( "isrecommend", 0 ) == 1 ? true : false );
        setGameScore( json.optInt( "gameScore" ) );
        setCommentCount( json.optLong( "commentCount" ) );
        setGameShareLink( json.optString( "shareLink" ) );
        setGameIntro( json.optString( "gameIntro" ) );
        setGameUpTime( json.optLong( "gameUpTime" ) );
        setPosterImg( json.optString( "posterImg" ) );
        setViewDownCount( json.optLong( "viewDownCount" ) );
        setAttentionCount( json.optLong( "attentionCount" ) );
        setGameType( json.optString( "gameType" ) );
        setSubcriptionIndex( json.optLong( "subscribeCount" ) );
        setEvaluationTitle( json.optString( "evaluationTitle" ) );
        setCommentId( json.optInt( "commentId" ) );
        setCommentScore( json.optString( "commentScore" ) );
        setWeekDownCount( json.optString( "weekDownCount" ) );
        // Same test as isrecommend: "isBindGift": 1 gives true, any other value or an absent key
        // gives false.
        setExistGift( json.optInt( "isBindGift" , 0 ) == 1 ? true : false );
        setStrategyCode( json.optInt( "strategyCode" ) );
        // Heat is read from "gameHot", not from a "heatDegree" key.
        setHeatDegree( json.optLong( "gameHot" ) );
        // Read with optLong, so the full long value comes through. An absent key gives 0.
        setPublishTime( json.optLong( "publishTime" ,0));

        /** 解析截图 **/
        JSONArray   screenShotsArray  = json.optJSONArray( "screenshots" );
        // optJSONArray returns null when "screenshots" is missing or not an array; the length
        // guard below then turns that into 0 and an empty list.
        ArrayList<Photo> screenShotslist = new ArrayList<Photo>();

        // length is declared once here and reused by every later list section.
        int length = screenShotsArray == null ? 0 : screenShotsArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
            Photo photo = new Photo();
            // Each array element is read as a string and stored as one Photo's big image URL, so n
            // strings give n Photos in array order.
            photo.setBigUrl( screenShotsArray.getString( i ) );
            screenShotslist.add( photo );
        }
        // The list is stored only after the loop, replacing rather than appending, so calling
        // parse twice on one model does not double the screenshots.
        setScreenshots( screenShotslist );

        /** 解析视频 **/
        JSONArray   videosArray  = json.optJSONArray( "videos" );//视频
        ArrayList<Video> videoList = new ArrayList<Video>();
        Video tempVideo;
        JSONObject videoJsonObject;
        
        length = videosArray == null ? 0 : videosArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
            // getJSONObject throws JSONException when an element is not an object, which ends
            // parse before this section's list is stored.
            videoJsonObject = videosArray.getJSONObject( i );
            tempVideo = new Video();
            // The Video added to the list is whatever Video.createFromJSON returns for this
            // element.
            tempVideo = Video.createFromJSON( videoJsonObject );
            videoList.add( tempVideo );
        }
        setVideoshots( videoList );
        
        /** 解析直播 **/
        JSONArray   liveArray  = json.optJSONArray( "liveVideos" );//直播
        ArrayList<GameLiveDetailInfo> liveList = new ArrayList<GameLiveDetailInfo>();
        GameLiveDetailInfo tempLive;
        JSONObject liveJsonObject;
         
        length = liveArray == null ? 0 : liveArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
        	liveJsonObject = liveArray.getJSONObject( i );
        	tempLive = new GameLiveDetailInfo();
        	// The entry added is whatever GameLiveDetailInfo.createLiveInfoFromJSON returns for
        	// this element.
        	tempLive = GameLiveDetailInfo.createLiveInfoFromJSON( liveJsonObject );
        	liveList.add( tempLive );
        }
        setLiveshots( liveList );

        /** 礼包信息 **/
        JSONArray   giftArray  = json.optJSONArray( "giftDispatching" );//礼包
        ArrayList<Integer> giftList = new ArrayList<Integer>();
        JSONObject giftJsonObject;
      
        length = giftArray == null ? 0 : giftArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
        	giftJsonObject = giftArray.getJSONObject( i );
        	// optInt gives 0 when an entry has no "giftId", and duplicates are kept;
        	// [{"giftId":5},{},{"giftId":5}] becomes [5, 0, 5].
        	giftList.add( giftJsonObject.optInt("giftId") );
        }
        setGiftList( giftList );
        
        /** 服务器信息 **/
        JSONArray   serverArray  = json.optJSONArray( "serverList" );//服务器信息
        ArrayList<GameServeModel> serverList = new ArrayList<GameServeModel>();
        JSONObject serverJsonObject;
        GameServeModel gameServeModel;
      
        length = serverArray == null ? 0 : serverArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
        	serverJsonObject = serverArray.getJSONObject( i );
        	gameServeModel = new GameServeModel();
        	// Each server entry is filled by GameServeModel's own parse from its object, in array
        	// order.
        	gameServeModel.parse( serverJsonObject );
        	serverList.add( gameServeModel );
        }
        setGameServeList( serverList );

        /** 测试信息 **/
        JSONArray   testArray  = json.optJSONArray( "testList" );//测试信息
        ArrayList<GameTestModel> testList = new ArrayList<GameTestModel>();
        JSONObject testJsonObject;
        GameTestModel gameTestModel;
      
        length = testArray == null ? 0 : testArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
        	testJsonObject = testArray.getJSONObject( i );
        	gameTestModel = new GameTestModel();
        	// Each test entry is filled by GameTestModel's own parse from its object.
        	gameTestModel.parse( testJsonObject );
        	testList.add( gameTestModel );
        }
        setGameTestList( testList );
        
        /** 同类型推荐游戏 **/
        JSONArray   recommendArray  = json.optJSONArray( "recommendList" );//同类型推荐游戏
        ArrayList<MobileGameModel> gameList = new ArrayList<MobileGameModel>();
        JSONObject gameJsonObject;
        MobileGameModel mobileGameModel;
      
        length = recommendArray == null ? 0 : recommendArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
        	gameJsonObject = recommendArray.getJSONObject( i );
        	mobileGameModel = new MobileGameModel();
        	// Recursive call: each recommended game runs this same parse, so its own
        	// "recommendList" is parsed too, as deep as the JSON nests.
        	mobileGameModel.parse( gameJsonObject );
        	gameList.add( mobileGameModel );
        }
        // Stored last, so the recommendation list reflects this call only after every earlier
        // section has succeeded.
        setGameRecomendList( gameList );
        
    }

    /**
     * Search-result variant of parse. Most keys match, but downloadCount, gameSize, packageName,
     * packageUrl and version read "downCount", "apkGameSize", "apkPkgName", "apkUrl" and
     * "apkVersion". It never reads "gameHot", "publishTime", "serverList", "testList" or
     * "recommendList", so heatDegree, publishTime and those three lists keep their previous
     * values, which on a new model are 0 and empty lists.
     */
    public void parseSearch( JSONObject json ) throws JSONException {
        setCategoryName( json.optString( "categoryName" ) );
        setDeveloperCompany( json.optString( "developerCompany" ) );
        setDownloadCount( json.optLong( "downCount" ) );
        setExpectScore( json.optLong( "expectScore" ) );
        setGameSize( json.optLong( "apkGameSize" ) );
        setIntroduce( json.optString( "introduce" ) );
        setTopicReason( json.optString( "reason" ) );
        setPic( json.optString( "pic" ) );
        setIsNew( json.optInt( "isNew" ) );
        setStrategyId( json.optInt( "strategyId" ) );
        setCategoryId( json.optString( "categoryId" ) );
        setGameId( json.optInt( "gameId" ) );
        setGameName( json.optString( "gameName" ) );
        setOperatorId( json.optString( "operatorId" ) );
        setOperatorName( json.optString( "operatorName" ) );
        setScoreLevel( json.optInt( "scoreLevel" ) );
        setServerId( json.optString( "serverId" ) );
        setServerName( json.optString( "serverName" ) );
        // Package data uses the apk-prefixed keys here; parse reads "packageName" and "packageUrl"
        // instead.
        setPackageName( json.optString( "apkPkgName" ) );
        setPackageUrl( json.optString( "apkUrl" ) );
        setVersion( json.optString( "apkVersion" ) );
        setVersionCode( json.optInt( "versionCode" ) );
        setServerCount( json.optInt( "serverCount" ) );
        setAction( json.optBoolean( "isAction" ) );
        setUpdateTime( json.optLong( "pubTime" ) );
        setTestStatusName( json.optString( "testStatusName" ) );
        setAttentionScore( json.optString( "attentionScore" ) );
        setRecommend( json.optInt( "isrecommend", 0 ) == 1 ? true : false );
        setGameScore( json.optInt( "gameScore" ) );
        setCommentCount( json.optLong( "commentCount" ) );
        setGameShareLink( json.optString( "shareLink" ) );
        setGameIntro( json.optString( "gameIntro" ) );
        setGameUpTime( json.optLong( "gameUpTime" ) );
        setPosterImg( json.optString( "posterImg" ) );
        setViewDownCount( json.optLong( "viewDownCount" ) );
        setAttentionCount( json.optLong( "attentionCount" ) );
        setGameType( json.optString( "gameType" ) );
        setSubcriptionIndex( json.optLong( "subscribeCount" ) );
        setEvaluationTitle( json.optString( "evaluationTitle" ) );
        setCommentId( json.optInt( "commentId" ) );
        setCommentScore( json.optString( "commentScore" ) );
        setWeekDownCount( json.optString( "weekDownCount" ) );
        setExistGift( json.optInt( "isBindGift" , 0 ) == 1 ? true : false );
        // The scalar block ends here; heatDegree and publishTime, which parse reads next, are not
        // set by this method.
        setStrategyCode( json.optInt( "strategyCode" ) );

        /** 解析截图 **/
        JSONArray   screenShotsArray  = json.optJSONArray( "screenshots" );
        ArrayList<Photo> screenShotslist = new ArrayList<Photo>();

        // Same null guard as in parse: a missing or non-array "screenshots" value gives length 0
        // and an empty list.
        int length = screenShotsArray == null ? 0 : screenShotsArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
            Photo photo = new Photo();
            photo.setBigUrl( screenShotsArray.getString( i ) );
            screenShotslist.add( photo );
        }
        setScreenshots( screenShotslist );

        /** 解析视频 **/
        JSONArray   videosArray  = json.optJSONArray( "videos" );//视频
        ArrayList<Video> videoList = new ArrayList<Video>();
        Video tempVideo;
        JSONObject videoJsonObject;
        
        length = videosArray == null ? 0 : videosArray.length();
        // Getting an element that is not an object throws JSONException out of parseSearch,
        // leaving videoshots and later lists unchanged.
        for ( int i = 0 ; i < length ; i ++ ) {
            videoJsonObject = videosArray.getJSONObject( i );
            tempVideo = new Video();
            tempVideo = Video.createFromJSON( videoJsonObject );
            videoList.add( tempVideo );
        }
        setVideoshots( videoList );
        
        /** 解析直播 **/
        JSONArray   liveArray  = json.optJSONArray( "liveVideos" );//直播
        ArrayList<GameLiveDetailInfo> liveList = new ArrayList<GameLiveDetailInfo>();
        GameLiveDetailInfo tempLive;
        JSONObject liveJsonObject;
         
        length = liveArray == null ? 0 : liveArray.length();
        for ( int i = 0 ; i < length ; i ++ ) {
        	liveJsonObject = liveArray.getJSONObject( i );
        	tempLive = new GameLiveDetailInfo();
        	tempLive = GameLiveDetailInfo.createLiveInfoFromJSON( liveJsonObject );
        	liveList.add( tempLive );
        }
        setLiveshots( liveList );

        /** 礼包信息 **/
        JSONArray   giftArray  = json.optJSONArray( "giftDispatching" );//礼包
        ArrayList<Integer> giftList = new ArrayList<Integer>();
        JSONObject giftJsonObject;
      
        length = giftArray == null ? 0 : giftArray.length();
        // Gift ids come from "giftDispatching" as in parse; a missing "giftId" gives 0.
        for ( int i = 0 ; i < length ; i ++ ) {
        	giftJsonObject = giftArray.getJSONObject( i );
        	giftList.add( giftJsonObject.optInt("giftId") );
        }
        // The last list this method sets; server, test and recommendation lists are not replaced
        // here.
        setGiftList( giftList );
    }

    /**
     * Builds a one-line description with most scalar fields and the screenshot, video and live
     * lists. It leaves out strategyId, downloadPotion, heatDegree, publishTime, giftList and the
     * server, test and recommendation lists, and prints subcriptionIndex under the label
     * heartbeatIndex.
     */
    @Override
    public String toString() {
        return "GameModel [gameId=" + gameId + ", gameName=" + gameName + ", operatorId=" + operatorId + ", operatorName="
                + operatorName + ", serverId=" + serverId + ", serverName=" + serverName + ", scoreLevel=" + scoreLevel
                + ", categoryId=" + categoryId + ", categoryName=" + categoryName + ", downloadCount=" + downloadCount
                + ", pic=" + pic + ", introduce=" + introduce + ", topicReason=" + topicReason + ", developerCompany="
                + developerCompany + ", gameSize=" + gameSize + ", expectScore=" + expectScore + ", screenshots=" + screenshots
                + ", isNew=" + isNew + ", gameScore=" + gameScore + ", packageName=" + packageName + ", packageUrl="
                + packageUrl + ", version=" + version + ", versionCode=" + versionCode + ", serverCount=" + serverCount
                + ", isAction=" + isAction + ", updateTime=" + updateTime + ", isRecommend=" + isRecommend + ", testStatusName="
                + testStatusName + ", attentionScore=" + attentionScore + ", gameShareLink=" + gameShareLink + ", commentCount="
                + commentCount + ", heartbeatIndex=" + subcriptionIndex + ", evaluationTitle=" + evaluationTitle + ", commentId="
                + commentId + ", , weekDownCount=" + weekDownCount + "], commentScore=" + commentScore + ", posterImg="
                + posterImg + ", gameIntro=" + gameIntro + ", gameUpTime=" + gameUpTime + ", viewDownCount=" + viewDownCount
                + ", attentionCount=" + attentionCount + ", gameType=" + gameType + ", isExistGift=" + isExistGift
                + ", strategyCode="+ strategyCode +", videoshots="+ videoshots + ", liveshots="+ liveshots;
    }

    /**
     * Holds the "strategyCode" integer, 0 when absent, as read by both parse methods.
     */
    public int getStrategyCode() {
        return strategyCode;
    }

    public void setStrategyCode( int strategyCode ) {
        this.strategyCode = strategyCode;
    }

	/**
	 * Returns the stored video list itself; parse and parseSearch each replace it with a fresh
	 * list rather than changing this one.
	 */
	public ArrayList<Video> getVideoshots() {
		return videoshots;
	}

	public void setVideoshots(ArrayList<Video> videoshots) {
		this.videoshots = videoshots;
	}

	public ArrayList<GameLiveDetailInfo> getLiveshots() {
		return liveshots;
	}

	/**
	 * Stores the given reference; both parse methods call this with a newly built list once the
	 * "liveVideos" loop finishes.
	 */
	public void setLiveshots(ArrayList<GameLiveDetailInfo> liveList) {
		this.liveshots = liveList;
	}

	public ArrayList<Integer> getGiftList() {
		return giftList;
	}

	/**
	 * Stores the given list of gift ids, which both parse methods build from "giftDispatching"
	 * entries.
	 */
	public void setGiftList(ArrayList<Integer> giftList) {
		this.giftList = giftList;
	}

	public ArrayList<GameServeModel> getGameServeList() {
		return gameServeList;
	}

	/**
	 * Only parse passes a list here; parseSearch leaves the server list as it was.
	 */
	public void setGameServeList(ArrayList<GameServeModel> gameServeList) {
		this.gameServeList = gameServeList;
	}

	public ArrayList<GameTestModel> getGameTestList() {
		return gameTestList;
	}

	public void setGameTestList(ArrayList<GameTestModel> gameTestList) {
		this.gameTestList = gameTestList;
	}

	/**
	 * Each entry is a full MobileGameModel with its own scalar fields and lists, filled by the
	 * same parse.
	 */
	public ArrayList<MobileGameModel> getGameRecomendList() {
		return gameRecomendList;
	}

	/**
	 * Only parse calls this, with the list built from "recommendList".
	 */
	public void setGameRecomendList(ArrayList<MobileGameModel> gameRecomendList) {
		this.gameRecomendList = gameRecomendList;
	}

}
