/*
 * A singleton that maps each practice-area request to a named server endpoint. Each method
 * resolves a URL from AppConfig by key and passes it to the inherited get or post of AbsRequest,
 * together with the caller's parameter map, Handler and message code. The result comes back to
 * that Handler tagged with the given code; CourseDetailActivity reads it as a JSON string from
 * msg.obj. Only the collect, cancel-collect, training-time and article or package collect calls
 * use post; all others use get. The class holds no state apart from its single instance.
 */
package com.jalbetro.onehit.practice.request;

import android.os.Handler;

import com.jalbetro.onehit.common.AbsRequest;
import com.jalbetro.onehit.utils.AppConfig;

import java.util.Map;

public class PracticeHomeResuest extends AbsRequest {
//    修炼
    private static final String TAG = "PracticeHomeResuest";

    /**
     * Created once when the class is initialized, so getInstance never returns null and needs no
     * locking.
     */
    private static PracticeHomeResuest instance = new PracticeHomeResuest();

    public static PracticeHomeResuest getInstance() {
        return instance;
    }

    /**
     * The private constructor leaves getInstance as the only way to reach the instance.
     */
    private PracticeHomeResuest(){
    }

    //    获取推荐
    public void getRecommend(Map<String , String> map , Handler handler , int what){
        // Every endpoint is chosen only by this key string. The key and the method name differ in
        // several places, for example getFindMore uses "getCourse".
        String url = AppConfig.getUrlByName("getRecommend");
        super.get(url , map , handler , what);
    }

//    获取单独内容实体
    public void getSectDetail(Map<String , String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getSectDetail");
        super.get(url , map , handler , what);
    }

//    获取课程
    public void getMyCourses(Map<String , String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getMyCourses");
        super.get(url , map , handler , what);
    }

//    获取更多课程推荐
    public void getFindMore(Map<String , String> map , Handler handler , int what){
        // Despite the method name, this resolves the "getCourse" key.
        String url = AppConfig.getUrlByName("getCourse");
        super.get(url , map , handler , what);
    }

/**获取套路所有课程
 * sectId	是	Number	套路Id
 * startRow	否	Number	起始行号
 * pageSize	否	Number	页面大小
 */
    public void getAllCourseInSect(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getAllCourseInSect");
        super.get(url , map , handler , what);
    }

    /**按动作分类查找动作
     * sectId		是	Number	套路Id
     * actCategoryId	是	Number	动作分类Id
     */
    public void getActions(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getActions");
        super.get(url , map , handler , what);
    }

    /**
     *获取功夫所有套路
     */
    public void getSects(Map<String, String> map , Handler handler , int what){
        // This resolves "getSect", while getSectList below resolves "getSectList", even though the
        // two share the same doc comment. Callers must pick the method whose endpoint they need.
        String url = AppConfig.getUrlByName("getSect");
        super.get(url , map , handler , what);
    }

    /**
     *获取功夫所有套路
     */
    public void getSectList(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getSectList");
        super.get(url , map , handler , what);
    }

    /**
     * 按难度分类查找动作
     * 修练 - > 获取课程列表
     * sectId		是	Number	套路Id
     * difficultyLevelId	是	Number	难度等级Id
     */
    public void getCourseInSect(Map<String, String> map , Handler handler , int what){
        // The key is the plural "getCoursesInSect", not the method's own name.
        String url = AppConfig.getUrlByName("getCoursesInSect");
        super.get(url , map , handler , what);
    }

    /**
     * 课程收藏
     * id 课程动作id
     * userId	是	Number 用户id
     */
    public void collectLesson(Map<String , String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("collectLesson");
        // Sent as post with the map as the request parameters, so the course id and userId go in
        // the map.
        super.post(url , map , handler , what);
    }

    /**
     * 课程取消收藏
     * id 课程动作id
     * userId	是	Number 用户id
     */
    public void delectCollectLesson(Map<String , String> map , Handler handler , int what){
        // The key is "cancelCollectLesson", while the method is named delectCollectLesson.
        String url = AppConfig.getUrlByName("cancelCollectLesson");
        super.post(url , map , handler , what);
    }


    /**
     * 获取对应功夫的所有兵器
     * 参数：
     * sectId,id
     */
    public void getWeapon(Map<String , String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getWeapon");
        super.get(url , map , handler , what);
    }

    /**
     * 获取对应功夫的示范分类
     * sectId
     */
    public void getFilter(Map<String , String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getFilter");
        super.get(url , map , handler , what);
    }

    /**
     * 所有难度分类
     */
    public void getDifficulty(Map<String , String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getDifficulty");
        super.get(url , map , handler , what);
    }
    /**
     * 查询用户当前套路历史
     * userId	是	Number	用户ID
     */
    public void getSectHist(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getSectHist");
        super.get(url , map , handler , what);
    }

    /**
     * 查询用户所有套路历史
     * userId	是	Number	用户ID
     */
    public void getSectHistory(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getSectHistory");
        super.get(url , map , handler , what);
    }

    /**
     * 修行完成时，上传后台记录修行时间
     * userId	是	Number	用户ID
     */
    public void trainOverTime(Map<String, String> map , Handler handler , int what){
        // Posts to the "saveUserTrainTime" key; the method is meant to be called when a training
        // session finishes.
        String url = AppConfig.getUrlByName("saveUserTrainTime");
        super.post(url , map , handler , what);
    }

    /**
     * 发现页面发散请求
     */
    public void getFindMoreDatas(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getFindMoreData");
        super.get(url , map , handler , what);
    }

    /**
     * 获取训练套餐列表
     */
    public void getTrainingPackageList(Handler handler , int what){
        // This uses the get overload without a parameter map, because the request takes no
        // parameters.
        String url = AppConfig.getUrlByName("getTrainingPackageList");
        super.get(url , handler , what);
    }

    /**
     * 获取训练套餐详情
     */
    public void getTrainingPackageInfo(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getTrainingPackageInfo");
        super.get(url , map , handler , what);
    }

    /**
     * 收藏套餐
     */
    public void addPackageCollect(Map<String, String> map , Handler handler){
        String url = AppConfig.getUrlByName("addPackageCollect");
        // The message code is fixed at 0. A Handler that also uses 0 for another request cannot
        // tell the two responses apart.
        super.post(url , map , handler , 0);
    }


    /**
     * 功说专栏列表
     */
    public void getColumn(Handler handler , int what){
        String url = AppConfig.getUrlByName("getColumn");
        super.get(url , handler , what);
    }


    /**
     * 功说分类列表
     */
    public void getCategory(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getCategory");
        super.get(url , map , handler , what);
    }


    /**
     * 文章列表
     */
    public void getArticleList(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getArticleList");
        super.get(url , map , handler , what);
    }

    /**
     * 分类文章列表
     */
    public void getNews(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getNews");
        super.get(url , map , handler , what);
    }

    /**
     * 添加收藏
     */
    public void addArticleCollect(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("addArticleCollect");
        super.post(url , map , handler , what);
    }

    /**
     * 今日推荐
     */
    public void getTodayRecomment(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getTodayRecomment");
        super.get(url , map , handler , what);
    }

    /**
     * 视频列表(精彩片段)
     */
    public void getVideoClipsList(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getVideoClipsList");
        super.get(url , map , handler , what);
    }

    /**
     * 推荐视频列表
     */
    public void getRecommendVideoClipsList(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getRecommendVideoClipsList");
        super.get(url , map , handler , what);
    }

    /**
     * 视频搜索
     */
    public void getSearch(Map<String, String> map , Handler handler , int what){
        // Search goes to the "getVideoCourseList" endpoint, with the search terms in the map.
        String url = AppConfig.getUrlByName("getVideoCourseList");
        super.get(url , map , handler , what);
    }

    /**
     * 获取热门套路列表
     */
    public void getSearchVideoTag(Map<String, String> map , Handler handler , int what){
        // Resolves "getVideoTagList", whose doc comment calls it the hot sect list.
        String url = AppConfig.getUrlByName("getVideoTagList");
        super.get(url , map , handler , what);
    }

    /**
     * 获取取所有的段位(分类动作视频包)
     */
    public void getVideoClipsQuery(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getVideoClipsQuery");
        super.get(url , map , handler , what);
    }

    /**
     * 获取章列表
     */
    public void getVideoClipsInfo(Map<String, String> map , Handler handler , int what){
        String url = AppConfig.getUrlByName("getVideoClipsInfo");
        super.get(url , map , handler , what);
    }
}
