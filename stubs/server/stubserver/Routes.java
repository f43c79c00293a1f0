// Part of the backend stand-in (see StubServer): the table of paths. Most paths repeat one of a few
// shapes (list, info, add, delete, like, collect, set fields, log), so each is one line naming its
// shape and collection; users, sessions, SMS codes, uploads and a few composite answers have their
// own handlers below.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class Routes {
    private final StubServer srv;
    private final Store st;
    private final Map<String, Handler> m = new HashMap<>();
    /** comment collection -> its reply collection, for embedding replies in comment lists. */
    private final Map<String, String> replyOf = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();

    private Routes(StubServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    static Map<String, Handler> build(StubServer srv) {
        Routes r = new Routes(srv);
        r.table();
        srv.payNotice = r::payNotice;
        return r.m;
    }

    private void r(String path, Handler h) {
        m.put(path, h);
    }

    // ---------------------------------------------------------------- the table
    private void table() {
        String e = "e-circle/", u = e + "auth/user/";
        // users and sessions
        r(u + "getOneCode", this::sendSms);
        r(u + "smsCode/login", q -> login(q, true));
        r(u + "login", q -> login(q, false));
        r(u + "getUserInfo", q -> userView(user(q.s("uid").isEmpty() ? q.needMe() : q.s("uid")), srv.tokens.getOrDefault(String.valueOf(q.token), q.me()))); // seen by the signed-in user
        // The token is built here from the user id and its hash rather than issued by RongCloud's
        // server API; putting it in tokens lets requests that carry it resolve to that user.
        r(u + "getRcToken", q -> { String t = "rc-" + q.needMe() + "-" + Integer.toHexString(q.needMe().hashCode()); srv.tokens.put(t, q.needMe()); return t; });
        // the IM cloud's stand-in: the IM client (stubs/rongcloud) posts each sent message and pulls what others sent
        r("im/send", q -> { JsonObject o = insertMine(q, "imMsgs"); o.addProperty("delivered", ","); return str(o, "id"); });
        r("im/pull", this::imPull);
        r(u + "modify/nickName", setUser("nickName"));
        r(u + "modify/userAvatar", setUser("avatarUrl", "fileId"));
        r(u + "modify/userSign", setUser("userSign"));
        r(u + "modify/userLocation", setUser("location"));
        r(u + "modify/roseImg", setUser("roesImg"));
        r(u + "choose/identity", setUser("identity"));
        r(u + "validate/mobile", q -> findUser("mobile", q.s("mobile")) != null);
        r(u + "modify/mobile", this::modifyMobile);
        r(u + "setting/baseInfo", setUser("nickName", "avatarUrl", "password"));
        r(u + "setting/password", setUser("password"));
        r(u + "modify/password", this::modifyPassword);
        r(u + "retrieve/password", this::retrievePassword);
        r(u + "destroy", this::destroy);
        r(u + "hasDestroy", q -> st.all("destroyed").stream().anyMatch(o -> q.s("mobile").equals(str(o, "mobile"))));
        r(u + "sysAuth", q -> loginBean(q.needMe()));
        r(u + "auditInfo", q -> first("audits", o -> q.needMe().equals(str(o, "uid"))));
        r(u + "identityAudit", q -> { upsertMine(q, "audits").addProperty("auditStatus", 1); return ""; });
        r(u + "myFork", list("follows", "uid=@me"));
        r(u + "myFans", list("follows", "fid=@me"));
        r(u + "fork", add("follows", null, null));
        r(u + "rosterTypes", list("rosterTypes"));
        r(u + "chooseRose", q -> first("roses", o -> q.s("rosterType").equals(str(o, "rosterType"))));
        r(u + "createRose", this::createRose);
        r(u + "hasRose", q -> str(user(q.needMe()), "roseId"));
        r(u + "roseInfo", q -> roster(q.s("uid").isEmpty() ? q.needMe() : q.s("uid")));
        // app and options
        r(e + "app/latest/version", q -> st.config.get("version"));
        r(e + "opt/uploadFile", this::upload);
        r(e + "opt/getProductCategoryInfo", q -> productInfo());
        r(e + "opt/getProductCategoryInfoApp", list("apps"));
        r(e + "opt/getZNJFApkUrl", q -> st.config.get("apkUrl"));
        r(e + "opt/sysAnnouncement", q -> st.newest("announcements").stream().findFirst().orElse(null));
        r(e + "opt/callBack", log("shareStats"));
        r(e + "opt/shieldOrReport", this::shieldOrReport);
        r(e + "opt/hasRealUser", this::hasRealUser);
        r(e + "opt/operationAuditResource", this::operatorDelete);
        r(e + "opt/auditHavMat", set("havMats", "havMatId", "auditStatus"));
        r(e + "msg/points", this::points);
        r(e + "msg/analysis", log("msgLog"));
        r(e + "msg/sysNotices", q -> page(q, filter(st.newest("sysNotices"), o -> str(o, "uid").isEmpty() || str(o, "uid").equals(q.needMe())), "sysNotices")); // the user's and everyone's
        r(e + "msg/likeAndComment", list("notices", "toUid=@me"));
        r("community/circle/msg/receive", log("robotMsgs"));
        r(e + "share/hasShare", q -> { JsonObject o = new JsonObject(); boolean done = first("dailyShares", x -> q.me().equals(str(x, "uid")) && str(x, "createTime").startsWith(Store.now().substring(0, 10))) != null; o.addProperty("hasShare", done); o.addProperty("hasShareFrame", !done && !st.all("shareMaterials").isEmpty()); return o; });
        r(e + "share/dailyShare", log("dailyShares"));
        r(e + "share/shareMaterial", q -> st.newest("shareMaterials").stream().findFirst().map(o -> { JsonObject v = o.deepCopy(); if (v.getAsJsonArray("dailyNews").size() == 0) v.add("dailyNews", arr(st.newest("news").subList(0, Math.min(3, st.all("news").size())))); return v; }).orElse(null));
        r(e + "data/dataCharts", list("dataCharts", "tabId=tabId"));
        r(e + "homePage/funcTabs", list("funcTabs", "funcId=funcId"));
        // home columns and news
        r(e + "column/myColumns", this::myColumns);
        r(e + "column/moreColumn", this::moreColumns);
        r(e + "column/customColumn", this::customColumn);
        r(e + "column/delColumn", q -> { String me = q.needMe(); myColumnsFor(me); st.all("myColumns").removeIf(o -> me.equals(str(o, "uid")) && (q.s("id").equals(str(o, "id")) || q.s("id").equals(str(o, "cid")))); return ""; });
        r(e + "column/sortColumn", this::sortColumns);
        r(e + "news/hotNews", this::hotNews);
        r(e + "news/classNews", q -> page(q, news(q.s("className"), q.s("keyWord")), "news"));
        r(e + "news/discoverChoice", list("news", "choice=!"));
        r(e + "news/search", q -> page(q, search(st.newest("news"), q.s("keyWord")), "news"));
        r(e + "news/homeSearch", this::homeSearch);
        r(e + "news/newsInfo", this::newsInfo);
        r(e + "news/newRecommend", q -> page(q, filter(st.newest("news"), o -> !q.s("targetId").equals(str(o, "id"))), "news"));
        r(e + "news/likeNews", like("news", "newsId"));
        r(e + "news/collectNews", collect("news", "bizId", 1));
        // the video feed and the video detail both show category data of the video type
        r(e + "news/collectVideo", collect("catData", "bizId", 2));
        r(e + "news/likeVideo", like("catData", "bizId"));
        r(e + "news/comments", list("newsComment", "newsId=newsId"));
        r(e + "news/doComment", add("newsComment", "news", "newsId"));
        r(e + "news/likeComment", like("newsComment", "commentId"));
        r(e + "news/delComment", del("newsComment", "commentId"));
        r(e + "news/comment/replies", list("newsReply", "commentId=commentId"));
        r(e + "news/doReply", add("newsReply", "newsComment", "commentId"));
        r(e + "news/delReply", del("newsReply", "replyId"));
        r(e + "news/upTop", set("news", "newsId", "is_top=1"));
        r(e + "news/unTop", set("news", "newsId", "is_top=-1"));
        r(e + "news/upHot", set("news", "newsId", "is_hot=1"));
        r(e + "news/unHot", set("news", "newsId", "is_hot=0"));
        r(e + "news/delNews", del("news", "newsId"));
        r(e + "news/browseRecords", list("browse", "uid=@me"));
        r(e + "category/queryCollectData", list("collects", "uid=@me"));
        r("zjye_news_api/get_video", list("videos"));
        r("zjye_news_api/is_check", set("news", "news_id", "is_check=1"));
        r("zjye_news_api/change_second_class", set("news", "news_id", "second_class"));
        // hot spots
        r(e + "hotspot/hotspotCommonNews", this::hotspot);
        r(e + "hotspot/hasLikeHotspotCommonNews", this::hotVote);
        r(e + "hotspot/keyWords", list("hotKeyWords"));
        r(e + "hotspot/topics", list("hotTopics"));
        r(e + "hotspot/topicInfo", this::hotTopic);
        r(e + "hotspot/topicArticles", list("hotArticles", "topicId=topicId"));
        // a topic's hot comments are the comments on its articles
        r(e + "hotspot/topicComments", q -> page(q, filter(st.newest("hotComment"), o -> q.s("topicId").equals(str(st.find("hotArticles", str(o, "articleId")), "topicId"))), "hotComment"));
        r(e + "hotspot/topic/delComment", del("hotComment", "commentId"));
        r(e + "hotspot/articleInfo", info("hotArticles", "articleId"));
        r(e + "hotspot/likeArticle", like("hotArticles", "bizId"));
        r(e + "hotspot/articleComments", list("hotComment", "articleId=articleId"));
        r(e + "hotspot/article/doComment", add("hotComment", "hotArticles", "bizId", "commentCnt", "articleId"));
        r(e + "hotspot/article/delComment", del("hotComment", "commentId"));
        r(e + "hotspot/delArticle", del("hotArticles", "articleId"));
        // wiki / categories
        r(e + "homePage/categories", q -> categories("0"));
        r(e + "homePage/subCategories", q -> categories(q.s("parentId")));
        r(e + "homePage/allSubCategories", q -> categories(q.s("parentId")));
        r(e + "category/hotRecommendAndGame", this::wiki);
        r(e + "category/firstClassDetails", this::firstClass);
        r(e + "category/getCategoryVideoData", list("catData", "dataType=2"));
        r(e + "category/queryCategoryData", list("catData", "categoryId=categoryId"));
        r(e + "category/dataList", list("catData", "categoryId=categoryId"));
        r(e + "category/articles", list("catData", "dataType=3"));
        r(e + "category/videos", list("catData", "dataType=2"));
        r(e + "category/queryEpisode", this::episodes);
        r(e + "category/queryVideoCategoryData", this::videoColumn);
        r(e + "category/queryVideoThirdClass", q -> wrap("data", page(q, filter(st.newest("catData"), o -> q.s("thirdId").isEmpty() || q.s("thirdId").equals(str(o, "categoryId"))), "catData")));
        r(e + "category/dataInfo", q -> { JsonObject v = (JsonObject) info(catColl(q), "dataId").handle(q); if (catColl(q).equals("hotArticles")) v.add("images", imageObjects(v.get("images"))); return v; });
        r(e + "category/getDataVideoInfo", info("catData", "dataId"));
        r(e + "category/likeCategoryData", q -> like(catColl(q), "dataId").handle(q));
        r(e + "category/comments", list("catComment", "dataId=dataId"));
        r(e + "category/doComment", q -> add("catComment", catColl(q), "dataId").handle(q));
        r(e + "category/delComment", del("catComment", "commentId"));
        r(e + "category/getReplies", list("catReply", "commentId=commentId"));
        r(e + "category/doReply", add("catReply", "catComment", "commentId"));
        r(e + "category/delReply", del("catReply", "replyId"));
        r(e + "category/ExternalData/shieldOrReport", this::shieldOrReport);
        r(e + "category/answers", list("answers"));
        r(e + "category/answerInfo", info("answers", "answerId"));
        r(e + "category/answer/likeAnswer", like("answers", "answerId"));
        r(e + "category/answer/comments", list("ansComment", "answerId=answerId"));
        r(e + "category/answer/doComment", add("ansComment", "answers", "answerId"));
        r(e + "category/answer/delComment", del("ansComment", "commentId"));
        // quick Q&A
        String qa = e + "qikAns/";
        r(qa + "quickAnswers", q -> page(q, filter(st.newest("qas"), o -> !shielded(o, q.me())), "qas"));
        r(qa + "myQuickAnswers", list("qas", "uid=@me"));
        r(qa + "myAnswers", q -> { List<JsonObject> l = page(q, filter(st.newest("qas"), o -> st.all("answers").stream().anyMatch(a -> str(a, "quickId").equals(str(o, "id")) && q.needMe().equals(str(a, "uid")))), "qas");
            for (JsonObject o : l) o.add("answer", view(first("answers", a -> str(a, "quickId").equals(str(o, "id")) && q.me().equals(str(a, "uid"))), q.me(), "answers")); return l; }); // with my newest answer
        r(qa + "quickAnswerInfo", q -> { JsonObject v = (JsonObject) info("qas", "quickId").handle(q); Store.add(v, "answerCnt", -count("answers", a -> str(v, "id").equals(str(a, "quickId")) && shielded(a, q.me()))); return v; }); // counts the answers this user sees
        r(qa + "publishQikAns", add("qas", null, null));
        r(qa + "deleteQuickAnswer", del("qas", "quickId"));
        r(qa + "answers", q -> page(q, filter(st.newest("answers"), o -> match(o, "quickId", q.s("quickId")) && !shielded(o, q.me())), "answers"));
        r(qa + "answerInfo", this::answerInfo);
        r(qa + "doAnswer", add("answers", "qas", "quickId", "answerCnt"));
        r(qa + "deleteAnswer", del("answers", "answerId"));
        r(qa + "answer/likeAnswer", like("answers", "answerId"));
        r(qa + "answer/comments", list("ansComment", "answerId=answerId"));
        r(qa + "answer/doComment", add("ansComment", "answers", "answerId"));
        r(qa + "answer/delComment", del("ansComment", "commentId"));
        // broken news ("havMat")
        String hm = e + "havMat/";
        r(hm + "havMats", q -> page(q, filter(st.newest("havMats"), o -> !shielded(o, q.me())), "havMats"));
        r(hm + "myHavMats", list("havMats", "uid=@me"));
        r(hm + "havMatInfo", info("havMats", "havMatId"));
        r(hm + "publishHavMat", q -> { JsonObject o = insertMine(q, "havMats"); o.addProperty("auditStatus", 1); return str(o, "id"); });
        r(hm + "delHavMat", del("havMats", "havMatId"));
        r(hm + "likeMats", like("havMats", "havMatId"));
        r(hm + "comments", list("hmComment", "havMatId=havMatId"));
        r(hm + "doComment", add("hmComment", "havMats", "havMatId"));
        r(hm + "delComment", del("hmComment", "commentId"));
        r(hm + "shieldOrReport", this::shieldOrReport);
        // club
        String cl = e + "club/";
        r(cl + "queryClubs", list("clubActivities"));
        r(cl + "activityDetails", info("clubActivities", "activityId"));
        r(cl + "beInterest", this::beInterest);
        r(cl + "queryNewClubs", q -> { JsonObject o = new JsonObject(); o.add("clubGroups", arr(page(q, st.newest("clubGroups"), "clubGroups"))); o.add("activityDetailsVOList", arr(page(q, st.newest("clubActivities"), "clubActivities"))); o.add("topicVO", arr(page(q, st.newest("clubTopics"), "clubTopics"))); return o; });
        r(cl + "groupInfo", info("clubGroups", "groupId"));
        // a club dynamic is a group dynamic: its detail, likes and comments go through group/ and comment/groupDynamic/
        r(cl + "groupDynamics", list("dynamics", "groupId=groupId"));
        r(cl + "allGroupDynamics", q -> page(q, filter(st.newest("dynamics"), o -> st.find("clubGroups", str(o, "groupId")) != null), "dynamics"));
        r(cl + "publishDynamic", q -> { if (st.find("clubGroups", q.s("groupId")) == null) throw new ApiError(1, "小组不存在"); return str(insertMine(q, "dynamics"), "id"); });
        r(cl + "topicDetails", info("clubTopics", "topicId"));
        r(cl + "likeTopic", like("clubTopics", "topicId"));
        r(cl + "deleteTopic", del("clubTopics", "topicId"));
        r(cl + "topicDetailComments", list("clubComment", "topicId=topicId"));
        r(cl + "doComments", add("clubComment", "clubTopics", "topicId"));
        r(cl + "deleteTopicComment", del("clubComment", "commentId"));
        // circles (groups)
        String g = e + "group/";
        r(g + "categories", list("groupCategories"));
        r(g + "tags", list("groupTags"));
        r(g + "joinByTags", this::joinByTags);
        r(g + "list", this::groupList);
        r(g + "myGroups", q -> page(q, filter(st.newest("groups"), o -> isMember(str(o, "id"), q.needMe()) && myGroupOfType(o, q.s("joinType"), q.me())), "groups"));
        r(e + "browse/recentMyGroups", q -> page(q, filter(st.newest("groups"), o -> isMember(str(o, "id"), q.needMe())), "groups"));
        r(e + "browse/groupClick", log("groupClicks"));
        r(g + "createGroup", this::createGroup);
        r(g + "groupInfo", info("groups", "groupId"));
        r(g + "hasJoin", q -> isMember(q.s("groupId"), q.needMe()) ? "1" : "0");
        r(g + "joinGroup", this::reqJoin);
        r(g + "reqJoinGroup", this::reqJoin);
        r(g + "reqRecords", q -> page(q, filter(st.newest("joinReqs"), o -> q.needMe().equals(str(o, q.i("recordType", 0) == 0 ? "ownerUid" : "uid"))), "joinReqs"));
        r(g + "agreeJoin", q -> { join(q.s("groupId"), q.s("reqUid"), 0); for (JsonObject o : st.all("joinReqs")) if (q.s("reqUid").equals(str(o, "uid")) && q.s("groupId").equals(str(o, "groupId"))) o.addProperty("reqStatus", 1); return ""; });
        r(g + "users", q -> members(q.s("groupId"), -1));
        r(g + "administrators", q -> members(q.s("groupId"), 1));
        r(g + "addAdmin", q -> setRole(q, 1));
        r(g + "unAdmin", q -> setRole(q, 0));
        r(g + "kickOut", q -> { dropMembers(q.s("groupId"), ids(q, "memberIds", "memberId")); return ""; });
        r(g + "dropOut", q -> { dropMembers(q.s("groupId"), List.of(q.needMe())); return ""; });
        r(g + "disband", q -> { st.remove("groups", q.s("groupId")); dropMembers(q.s("groupId"), null); return ""; });
        r(g + "memberReview", set("groups", "groupId", "memberReview=actionType"));
        r(g + "showDynamic", set("groups", "groupId", "showDynamic=actionType"));
        r(g + "modify/groupName", set("groups", "groupId", "groupName"));
        r(g + "modify/groupAnn", set("groups", "groupId", "announcement"));
        r(g + "modify/groupSummary", set("groups", "groupId", "summary"));
        r(g + "modify/groupAvatar", set("groups", "groupId", "groupAvatar"));
        r(g + "modify/groupImg", set("groups", "groupId", "groupImg"));
        r(g + "dynamics", q -> { List<JsonObject> l = filter(st.newest("dynamics"), o -> q.s("groupId").equals(str(o, "groupId")) && (!"1".equals(q.s("queryType")) || num(o, "hasChoice") == 1)); l.sort((a, b) -> num(b, "hasTop") - num(a, "hasTop")); return page(q, l, "dynamics"); });
        r(g + "hotDynamics", q -> { List<JsonObject> l = sorted(filter(st.newest("dynamics"), o -> q.s("groupId").isEmpty() || q.s("groupId").equals(str(o, "groupId"))), "goodCnt"); l.sort((a, b) -> num(b, "hotOrder") - num(a, "hotOrder")); return page(q, l, "dynamics"); });
        r(g + "newestDynamics", list("dynamics"));
        r(g + "myGroupDynamics", q -> page(q, filter(st.newest("dynamics"), o -> isMember(str(o, "groupId"), q.needMe())), "dynamics"));
        r(g + "userDynamics", list("dynamics", "uid=uid"));
        r(g + "publishDynamic", add("dynamics", "groups", "groupId", "dynamicCnt"));
        r(g + "shareDynamic", add("dynamics", "groups", "groupId", "dynamicCnt"));
        r(g + "dynamicInfo", info("dynamics", "dynamicId"));
        r(g + "likeDynamic", like("dynamics", "dynamicId"));
        r(g + "dynamic/del", del("dynamics", "dynamicId"));
        r(g + "dynamic/top", q -> { q.needMe(); JsonObject o = st.find("dynamics", q.s("dynamicId")); if (o == null) throw new ApiError(1, "内容不存在或已删除"); o.addProperty("hasTop", q.i("actionType", 0) == 0 ? 1 : 0); return ""; });
        r(g + "dynamic/choice", q -> { q.needMe(); JsonObject o = st.find("dynamics", q.s("dynamicId")); if (o == null) throw new ApiError(1, "内容不存在或已删除"); o.addProperty("hasChoice", q.i("actionType", 0) == 0 ? 1 : 0); return ""; });
        r(g + "upHot", q -> { if (!"119".equals(str(user(q.needMe()), "sysRole"))) throw new ApiError(1, "没有权限"); JsonObject o = st.find("dynamics", q.s("dynamicId")); if (o == null) throw new ApiError(1, "内容不存在或已删除"); o.addProperty("hotOrder", q.i("actionType", 0) == 0 ? 1 : 0); return ""; });
        r(g + "talkTalkGoods", likers("dynamics", "dynamicId"));
        r(g + "likeMe", q -> { List<JsonObject> l = page(q, filter(st.newest("notices"), o -> q.needMe().equals(str(o, "toUid")) && "like".equals(str(o, "opType")) && "dynamics".equals(str(o, "coll"))), "notices"); for (JsonObject o : l) { JsonObject d = st.find("dynamics", str(o, "bizId")); o.addProperty("content", str(d, "content")); if (d != null && d.has("imageList")) o.add("images", d.get("imageList")); } return l; });
        r(g + "myGroupMsg", q -> { JsonObject o = new JsonObject(); o.addProperty("unReadCnt", count("notices", x -> q.needMe().equals(str(x, "toUid")) && "dynamics".equals(str(x, "coll")) && !"1".equals(str(x, "hasRead"))) + count("joinReqs", x -> q.me().equals(str(x, "ownerUid")) && num(x, "reqStatus") == 0)); return o; });
        r(g + "readMyGroupMsg", q -> { for (JsonObject o : st.all("notices")) if (q.needMe().equals(str(o, "toUid"))) o.addProperty("hasRead", "1"); return ""; });
        r(e + "comment/groupDynamic/comments", list("dyComment", "dynamicId=dynamicId"));
        r(e + "comment/groupDynamic/doComment", add("dyComment", "dynamics", "dynamicId"));
        r(e + "comment/groupDynamic/delComment", del("dyComment", "commentId"));
        r(e + "comment/groupDynamic/likeComment", like("dyComment", "commentId"));
        r(e + "comment/groupDynamic/replies", list("dyReply", "commentId=commentId"));
        r(e + "comment/groupDynamic/doReply", add("dyReply", "dyComment", "commentId"));
        r(e + "comment/groupDynamic/delReply", del("dyReply", "replyId"));
        r(e + "comment/groupDynamic/beCommented", q -> { List<JsonObject> l = page(q, filter(st.newest("dyComment"), o -> q.needMe().equals(str(st.find("dynamics", str(o, "dynamicId")), "uid"))), "dyComment"); for (JsonObject o : l) { JsonObject d = st.find("dynamics", str(o, "dynamicId")); o.addProperty("zuUid", str(o, "uid")); o.addProperty("zuRoseName", str(o, "roseName").isEmpty() ? str(o, "nickName") : str(o, "roseName")); o.addProperty("zuRoseUrl", str(o, "roseUrl").isEmpty() ? str(o, "avatarUrl") : str(o, "roseUrl")); o.addProperty("bizUid", str(d, "uid")); o.addProperty("commentDesc", "评论了你的动态"); if (d != null && d.has("imageList")) o.add("images", d.get("imageList")); } return l; });
        r(g + "likeComment", like("artComment", "commentId"));
        r(g + "articles", list("articles", "groupId=groupId"));
        r(g + "userArticles", list("articles", "uid=@me"));
        r(g + "publishArticle", add("articles", null, null));
        r(g + "articleInfo", info("articles", "articleId"));
        r(g + "likeArticle", like("articles", "articleId"));
        r(g + "article/recommend", q -> page(q, filter(st.newest("articles"), o -> !q.s("articleId").equals(str(o, "id"))), "articles"));
        r(g + "article/comments", list("artComment", "articleId=articleId"));
        r(g + "article/doComment", add("artComment", "articles", "articleId"));
        r(g + "article/doReply", add("artReply", "artComment", "commentId"));
        r(g + "replies", q -> { for (Map.Entry<String, String> c : replyOf.entrySet()) if (st.find(c.getKey(), q.s("commentId")) != null) return list(c.getValue(), "commentId=commentId").handle(q); return list("artReply", "commentId=commentId").handle(q); });
        r(g + "resList", q -> { JsonObject o = new JsonObject(); o.add("resInfos", arr(page(q, filter(st.newest("res"), x -> q.s("groupId").equals(str(x, "groupId")) && (q.s("resType").isEmpty() || q.s("resType").equals(str(x, "resType")))), "res"))); o.add("resPacks", arr(filter(st.newest("packs"), x -> q.s("groupId").equals(str(x, "groupId"))))); return o; });
        r(g + "packRes", list("res", "packId=packId"));
        r(g + "resSearch", q -> page(q, search(st.newest("res"), q.s("keyWord")), "res"));
        r(g + "addRes", this::addRes);
        r(g + "newPackage", q -> { JsonObject o = insertMine(q, "packs"); o.addProperty("packId", str(o, "id")); return o; });
        r(g + "delete", q -> { q.needMe(); st.remove("res", q.s("bizId")); st.remove("packs", q.s("bizId")); return ""; });
        r(g + "resInfo", info("res", "id"));
        r(g + "modifyRes", set("res", "id", "resName", "hasPay", "payAmount"));
        r(g + "resClick", q -> { JsonObject o = st.find("res", q.s("id")); if (o != null) Store.add(o, "clickCnt", 1); return ""; });
        r(g + "likeRes", like("res", "id"));
        r(g + "res/comments", list("resComment", "resId=id"));
        r(g + "res/doComment", add("resComment", "res", "id", "commentCnt", "resId"));
        r(g + "res/doReply", add("resReply", "resComment", "commentId"));
        r(g + "gradeSubjects", list("stages"));
        // an operator's 上发现 as the card of what it names: bizType 1 an article, 2/3/4 a video, file or audio resource (the feed's item types)
        r(g + "discoveries", q -> { List<JsonObject> l = new ArrayList<>(); for (JsonObject pk : st.newest("pks")) l.add(pkFound(pk, q.me())); for (JsonObject d : st.newest("discoveries")) { String c = num(d, "bizType") == 1 ? "articles" : "res"; JsonObject o = st.find(c, str(d, "bizId")); if (o == null) continue; JsonObject v = view(o, q.me(), c); v.addProperty("itemType", num(d, "bizType")); v.addProperty("bizId", str(o, "id")); v.addProperty("fileImg", str(o, c.equals("res") ? "fileImg" : "articleImg")); v.addProperty("clickCnt", num(o, "clickCnt")); v.addProperty("goodCnt", num(o, "goodCnt")); l.add(v); } return page(q, l, null); });
        r(g + "upDiscovery", log("discoveries"));
        r(g + "payAmounts", q -> st.config.getAsJsonObject("pay").get("amounts"));
        r(g + "pks", list("pks", "groupId=groupId"));
        r(g + "publishPK", add("pks", null, null));
        r(g + "pkInfo", info("pks", "pkId"));
        r(g + "pkVote", this::pkVote);
        r(g + "likePK", like("pks", "pkId"));
        r(g + "pkComments", q -> page(q, filter(st.newest("pkComment"), o -> q.s("pkId").equals(str(o, "pkId"))), "pkComment")); // an empty id matches none
        r(g + "pkComment", add("pkComment", "pks", "pkId"));
        r(g + "pkReply", add("pkReply", "pkComment", "commentId"));
        r(g + "launchCircleChat", q -> "circle-" + q.s("groupId"));
        r(g + "getSinglePCID", this::singlePcId);
        r(g + "mypChatUser", q -> { String[] two = q.s("pcId").substring(2).split("_"); return roster(two[0].equals(q.needMe()) ? two[1] : two[0]); });
        r(g + "mypChatUserInfos", q -> { String me = q.needMe(); List<JsonObject> l = new ArrayList<>(); for (String pc : ids(q, "pcIds")) { String[] two = pc.substring(2).split("_"); if (two.length < 2 || user(two[0]) == null || user(two[1]) == null) continue; JsonObject r = roster(two[0].equals(me) ? two[1] : two[0]); r.addProperty("pcId", pc); r.addProperty("roseName", str(r, "nickName")); l.add(r); } return l; });
        // friends and group chats
        String f = e + "friends/";
        r(f + "myFriends", q -> friends(q.needMe()));
        r(f + "search", q -> { JsonObject x = findUser("mobile", q.s("mobile")); if (x == null) throw new ApiError(1, "用户不存在"); return userView(x, q.me()); });
        r(f + "fuzzySearch", q -> { List<JsonObject> l = new ArrayList<>(); for (JsonObject o : page(q, filter(st.newest("users"), o -> isFriend(q.needMe(), str(o, "uid")) && (str(o, "nickName").contains(q.s("fuzzy")) || str(o, "mobile").contains(q.s("fuzzy")))), null)) l.add(userView(user(str(o, "uid")), q.me())); return l; });
        r(f + "request/addFriend", this::friendRequest);
        r(f + "request/addFriend/list", list("friendReqs", "toUserId=@me"));
        r(f + "hasNewFriend", q -> String.valueOf(count("friendReqs", o -> q.needMe().equals(str(o, "toUserId")) && num(o, "reqStatus") == 0)));
        r(f + "addFriend", q -> { befriend(q.needMe(), q.s("fid")); return ""; });
        r(f + "delFriend", q -> { st.all("friends").removeIf(o -> pair(o, q.needMe(), q.s("fid"))); return ""; });
        r(f + "hasShip", q -> isFriend(q.needMe(), q.s("fid")) ? "true" : "false");
        r(f + "hasHisShip", q -> isFriend(q.needMe(), q.s("fid")));
        r(f + "modify/friendRemark", this::remark);
        r(f + "modify/remark", this::remark);
        r(f + "recommend", q -> { List<JsonObject> l = new ArrayList<>(); for (JsonObject o : page(q, filter(st.newest("users"), o -> !str(o, "uid").equals(q.needMe()) && !isFriend(q.me(), str(o, "uid"))), null)) l.add(userView(user(str(o, "uid")), q.me())); return l; });
        r(f + "addressBook/filter", q -> { List<JsonObject> l = new ArrayList<>(); for (JsonObject o : filter(st.newest("users"), o -> ids(q, "mobiles").contains(str(o, "mobile")) && !str(o, "uid").equals(q.me()))) l.add(userView(o, q.me())); return l; });
        r(f + "launchGroupChat", this::launchGroupChat);
        r(f + "myGroupChatInfos", q -> { List<JsonObject> l = new ArrayList<>(); for (JsonObject o : filter(st.newest("groupChats"), x -> str(x, "memberIds").contains("," + q.needMe() + ","))) { JsonObject v = o.deepCopy(); v.addProperty("memberCnt", str(o, "memberIds").split(",").length - 1); l.add(v); } return l; });
        r(f + "fuzzyMyGroupChats", q -> page(q, filter(st.newest("groupChats"), o -> str(o, "memberIds").contains("," + q.needMe() + ",") && str(o, "groupChatName").contains(q.s("fuzzy"))), "groupChats"));
        r(f + "groupChatInfo", q -> { JsonObject v = (JsonObject) info("groupChats", "groupChatId").handle(q); v.addProperty("memberCnt", str(v, "memberIds").split(",").length - 1); return v; });
        r(f + "groupChatUsers", q -> { JsonObject c = st.find("groupChats", q.s("groupChatId")); List<JsonObject> l = new ArrayList<>(); for (String id : str(c, "memberIds").split(",")) if (!id.isEmpty() && user(id) != null) l.add(userView(user(id), q.me())); return l; });
        r(f + "inviteGroupChat", q -> { JsonObject c = chat(q); for (String id : ids(q, "memberIds", "memberId")) if (!str(c, "memberIds").contains("," + id + ",")) c.addProperty("memberIds", str(c, "memberIds") + id + ","); return ""; });
        String gc = e + "groupChat/";
        r(gc + "kickOut", q -> { JsonObject c = chat(q); for (String id : ids(q, "memberIds", "memberId")) c.addProperty("memberIds", str(c, "memberIds").replace("," + id + ",", ",")); return ""; });
        r(gc + "dropOut", q -> { JsonObject c = chat(q); c.addProperty("memberIds", str(c, "memberIds").replace("," + q.needMe() + ",", ",")); return ""; });
        r(gc + "modify/groupChatName", set("groupChats", "groupChatId", "groupChatName"));
        r(gc + "modify/groupChatNickName", set("groupChats", "groupChatId", "gcNickName"));
        r(gc + "modify/announcement", set("groupChats", "groupChatId", "announcement"));
        // friend circle
        String fc = e + "friendsCircle/", fcc = e + "comment/friendsCircleDynamic/";
        r(fc + "plaza", list("fDynamics"));
        r(fc + "mySelf", q -> page(q, filter(st.newest("fDynamics"), o -> q.needMe().equals(str(o, "uid")) || isFriend(q.me(), str(o, "uid"))), "fDynamics")); // the "好友" tab: mine and my friends' 
        r(fc + "himSelf", list("fDynamics", "uid=uid"));
        r(fc + "myFriends", q -> page(q, filter(st.newest("fDynamics"), o -> isFriend(q.needMe(), str(o, "uid")) || q.me().equals(str(o, "uid"))), "fDynamics"));
        r(fc + "publishDynamic", add("fDynamics", null, null));
        r(fc + "delDynamic", del("fDynamics", "dynamicId"));
        r(fc + "likeDynamic", like("fDynamics", "dynamicId"));
        r(fc + "likeMe", q -> page(q, filter(st.newest("notices"), o -> q.needMe().equals(str(o, "toUid")) && "like".equals(str(o, "opType"))), "notices"));
        r(fc + "dyGoods", likers("fDynamics", "dynamicId"));
        r(fcc + "info", info("fDynamics", "dynamicId"));
        r(fcc + "comments", list("fdComment", "dynamicId=dynamicId"));
        r(fcc + "doComment", add("fdComment", "fDynamics", "bizId", "commentCnt", "dynamicId"));
        r(fcc + "delComment", del("fdComment", "commentId"));
        r(fcc + "likeComment", like("fdComment", "commentId"));
        r(fcc + "replies", list("fdReply", "commentId=commentId"));
        r(fcc + "replyList", list("fdReply", "commentId=commentId"));
        r(fcc + "doReply", add("fdReply", "fdComment", "commentId"));
        r(fcc + "delReply", del("fdReply", "replyId"));
        // wallet and pay: an order is paid only when the payment service's notice reaches payNotice,
        // which no path serves (only the tests stand in for that service)
        String p = e + "pay/";
        r(p + "myWallet", q -> { JsonObject o = userView(user(q.needMe()), q.me()); o.addProperty("balance", dbl(user(q.me()), "balance")); o.addProperty("todayHasWd", withdrawnToday(q.me())); return o; });
        r(p + "withdrawalAmounts", q -> st.config.getAsJsonObject("pay").get("withdrawalAmounts"));
        r(p + "withdrawal", this::withdrawal);
        r(p + "withdrawalRecords", list("withdrawals", "uid=@me"));
        r(p + "withdrawalInfo", list("withdrawals", "uid=@me"));
        r(p + "myBills", list("bills", "uid=@me", "plusCut=plusCut"));
        r(p + "billInfo", list("bills", "uid=@me"));
        r(p + "myPurchase", q -> { List<JsonObject> out = new ArrayList<>(); for (JsonObject o : filter(st.newest("purchases"), x -> q.needMe().equals(str(x, "uid")) && (q.i("bizType", 0) == 0 || q.i("bizType", 0) == num(x, "bizType")))) { JsonObject goods = st.find(num(o, "bizType") == 1 ? "articles" : "res", str(o, "bizId")); if (goods != null) { JsonObject v = view(goods, q.me(), num(o, "bizType") == 1 ? "articles" : "res"); v.addProperty("bizType", num(o, "bizType")); v.addProperty("bizId", str(o, "bizId")); out.add(v); } } return page(q, out, null); });
        r(p + "submitOrder", this::submitOrder);
        r(p + "doPay", this::doPay);
        // zjy: the exam-photo app
        String c = "cc-pai/";
        r(c + "auth/user/getOneCode", this::sendSms);
        r(c + "auth/user/smsCode/login", q -> login(q, true));
        r(c + "auth/user/login", q -> str(login(q, false), "token"));
        r(c + "auth/user/logout", q -> { srv.tokens.remove(String.valueOf(q.token)); return ""; });
        r(c + "auth/user/getUserInfo", q -> ccUser(q.needMe()));
        r(c + "auth/user/modify/userAvatar", setUser("avatarUrl"));
        r(c + "auth/user/modify/nickName", setUser("nickName"));
        r(c + "opt/uploadFile", this::upload);
        r(c + "opt/latest/version", q -> st.config.get("version"));
        r(c + "opt/gradeSubjects", q -> st.newest("ccStages"));
        r(c + "user/exam/getUserSubjects", this::examGrades);
        r(c + "opt/queryCanton", q -> filter(st.newest("cantons"), o -> str(o, "parentCode").equals(q.s("parentCode").isEmpty() ? "0" : q.s("parentCode"))));
        r(c + "opt/queryNameCanton", q -> { JsonObject o = new JsonObject(); o.addProperty("provinceCode", str(first("cantons", x -> q.s("addressProvince").equals(str(x, "name"))), "code")); o.addProperty("cityCode", str(first("cantons", x -> q.s("addressCity").equals(str(x, "name"))), "code")); return o; });
        r(c + "opt/getBaseByCode", q -> filter(st.newest("reportReasons"), o -> q.s("code").equals(str(o, "baseCode"))));
        r(c + "opt/pageClick", log("pageClicks"));
        r(c + "opt/useTime", q -> { JsonObject o = st.find("useTimes", q.s("dataId")); if (o == null) return log("useTimes").handle(q); Store.add(o, "duration", q.i("duration", 0)); return str(o, "id"); });
        r(c + "user/feedback/addFeedback", log("feedback"));
        r(c + "user/exam/push/userExam", add("exams", null, null));
        r(c + "user/exam/push/pushUserQaExam", q -> { JsonObject o = insertMine(q, "exams"); o.addProperty("qa", 1); return ""; });
        r(c + "user/exam/user/examPage", q -> page(q, filter(st.newest("exams"), o -> num(o, "qa") == 0 && num(o, "level") == 1 && match(o, "gradeId", q.s("gradeId")) && match(o, "subjectId", q.s("subjectId")) && inCanton(o, q) && within(o, q.s("timeUnit")) && !st.marked("shield", "exams", str(o, "id"), q.me())), "exams"));
        r(c + "user/exam/user/oneExamPage", this::userExams);
        r(c + "user/exam/user/qaExamPage", q -> page(q, filter(st.newest("exams"), o -> num(o, "qa") == 1 && !st.marked("shield", "exams", str(o, "id"), q.me())), "exams"));
        r(c + "user/exam/examHelpList", this::helpReplies);
        r(c + "user/exam/user/examDetail", info("exams", "examId"));
        r(c + "user/exam/user/hasUserExam", del("exams", "examId"));
        r(c + "user/exam/good/exam", like("exams", "examId"));
        r(c + "user/exam/shieldingExam", q -> { st.mark("shield", "exams", q.s("examId"), q.needMe(), true); return insertMine(q, "reports").get("id"); });
        r(c + "user/exam/comment/userExam", add("examComment", "exams", "examId"));
        // a deleted comment takes the notice that announced it along (its list and badge count it no more)
        r(c + "user/exam/comment/hasComment", q -> { JsonObject cm = st.find("examComment", q.s("cid"));
            if (cm != null) st.all("notices").stream().filter(n -> "comment".equals(str(n, "opType")) && "exams".equals(str(n, "coll")) && str(cm, "examId").equals(str(n, "bizId"))
                    && str(cm, "uid").equals(str(n, "uid")) && str(cm, "content").equals(str(n, "content"))).findFirst().ifPresent(n -> st.remove("notices", str(n, "id")));
            return del("examComment", "cid").handle(q); });
        r(c + "user/exam/comment/infoPage", list("examComment", "examId=examId"));
        r(c + "user/exam/goodsComments", this::examNotices);
        r(c + "user/exam/month/examCount", this::examCalendar);
        r(c + "user/exam/analyze/examInfo", this::examAnalyze);
    }

    // ---------------------------------------------------------------- generic shapes
    /** Records of coll matching each "recField=bodyKey" ("@me": the caller, "!": any non-empty value, a literal otherwise). */
    private Handler list(String coll, String... filters) {
        return q -> {
            List<JsonObject> l = st.newest(coll);
            for (String fl : filters) {
                String[] kv = fl.split("=", 2);
                String want;
                if (kv[1].equals("@me")) want = q.needMe();
                else if (kv[1].equals("!")) {
                    l = filter(l, o -> !str(o, kv[0]).isEmpty());
                    continue;
                } else want = Character.isDigit(kv[1].charAt(0)) ? kv[1] : q.s(kv[1]);
                if (want.isEmpty()) continue;
                l = filter(l, o -> want.equals(str(o, kv[0])));
            }
            return page(q, l, coll);
        };
    }

    private Handler info(String coll, String key) {
        return q -> {
            JsonObject o = st.find(coll, q.s(key));
            if (o == null) throw new ApiError(1, "内容不存在或已删除");
            Store.add(o, "clickCnt", 1);
            return view(o, q.me(), coll);
        };
    }

    /** Stores the body as a new record; with a parent, counts it on the parent (cntField, default commentCnt), until the record is removed. */
    private Handler add(String coll, String parentColl, String parentKey, String... cntAndLink) {
        return q -> {
            JsonObject parent = null;
            if (parentColl != null) {
                parent = st.find(parentColl, q.s(parentKey));
                if (parent == null) throw new ApiError(1, "内容不存在或已删除");
            }
            JsonObject o = insertMine(q, coll);
            if (parent != null) {
                st.raise(coll, o, parent, cntAndLink.length > 0 ? cntAndLink[0] : (parentColl.endsWith("Comment") ? "replyCnt" : "commentCnt"));
                if (cntAndLink.length > 1) o.addProperty(cntAndLink[1], str(parent, "id"));
                notice(parent, parentColl, "comment", q.me(), str(o, "content"));
            }
            return str(o, "id");
        };
    }

    private Handler del(String coll, String key) {
        return q -> {
            q.needMe();
            JsonObject o = st.find(coll, q.s(key));
            if (o == null) throw new ApiError(1, "内容不存在或已删除");
            st.remove(coll, str(o, "id"));
            return "";
        };
    }

    /** actionType 0 likes, 1 takes the like back; without actionType it toggles. */
    private Handler like(String coll, String key) {
        return q -> {
            String me = q.needMe();
            JsonObject o = st.find(coll, q.s(key));
            if (o == null) throw new ApiError(1, "内容不存在或已删除");
            Boolean on = q.body.has("actionType") ? q.i("actionType", 0) == 0 : null;
            if (st.mark("like", coll, str(o, "id"), me, on)) {
                boolean liked = st.marked("like", coll, str(o, "id"), me);
                Store.add(o, "goodCnt", liked ? 1 : -1);
                if (liked) notice(o, coll, "like", me, "");
            }
            return "";
        };
    }

    private Handler collect(String coll, String key, int bizType) {
        return q -> {
            String me = q.needMe();
            JsonObject o = st.find(coll, q.s(key));
            if (o == null) throw new ApiError(1, "内容不存在或已删除");
            Boolean on = q.body.has("actionType") ? q.i("actionType", 0) == 0 : null;
            st.mark("collect", coll, str(o, "id"), me, on);
            st.all("collects").removeIf(x -> me.equals(str(x, "uid")) && str(o, "id").equals(str(x, "bizId")));
            if (st.marked("collect", coll, str(o, "id"), me)) {
                JsonObject x = o.deepCopy();
                x.remove("id");
                x.addProperty("uid", me);
                x.addProperty("bizId", str(o, "id"));
                x.addProperty("bizType", bizType);
                st.insert("collects", x);
            }
            return "";
        };
    }

    /** Sets fields of the record named by body[key]: "field" copies body[field], "field=bodyKey" or "field=literal". */
    private Handler set(String coll, String key, String... fields) {
        return q -> {
            q.needMe();
            JsonObject o = st.find(coll, q.s(key));
            if (o == null) throw new ApiError(1, "内容不存在或已删除");
            assign(o, q, fields);
            return "";
        };
    }

    private Handler log(String coll) {
        return q -> str(insertMine(q, coll), "id");
    }

    private Handler setUser(String... fields) {
        return q -> {
            JsonObject o = user(q.needMe());
            assign(o, q, fields);
            if (q.body.has("password")) o.addProperty("hasPwd", !q.s("password").isEmpty());
            if (q.body.has("nickName")) o.addProperty("hasNickName", !q.s("nickName").isEmpty());
            return "";
        };
    }

    private Handler likers(String coll, String key) {
        return q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : st.newest("users"))
                if (st.marked("like", coll, q.s(key), str(x, "uid"))) l.add(userView(x, q.me()));
            return page(q, l, null);
        };
    }

    private void assign(JsonObject o, Req q, String... fields) {
        for (String fl : fields) {
            String[] kv = fl.split("=", 2);
            if (kv.length == 1) {
                if (q.body.has(kv[0])) o.add(kv[0], q.body.get(kv[0]));
            } else if (q.body.has(kv[1])) o.add(kv[0], q.body.get(kv[1]));
            else o.addProperty(kv[0], kv[1]);
        }
    }

    /** Stores the body with the caller as author; image ids and URLs become image objects. */
    private JsonObject insertMine(Req q, String coll) {
        String me = q.needMe();
        JsonObject o = q.body.deepCopy();
        o.remove("pageNum");
        o.remove("pageSize");
        o.addProperty("uid", me);
        // images as sent (URL strings) or else as image objects; imageList always as URL strings
        JsonArray imgs = new JsonArray(), urls = new JsonArray();
        for (String id : ids(q, "fileIds", "fileId")) {
            JsonObject i = new JsonObject();
            i.addProperty("fileId", id);
            i.addProperty("cdnUrl", srv.baseUrl() + "files/" + id);
            imgs.add(i);
        }
        for (String url : ids(q, "cdnUrls", "cdnUrl")) {
            JsonObject i = new JsonObject();
            i.addProperty("cdnUrl", url);
            imgs.add(i);
        }
        if (o.has("images") && o.get("images").isJsonArray()) {
            for (JsonElement x : o.getAsJsonArray("images")) if (x.isJsonPrimitive()) urls.add(x);
        } else if (imgs.size() > 0) o.add("images", imgs);
        if (urls.size() == 0) for (JsonElement x : imgs) urls.add(x.getAsJsonObject().get("cdnUrl"));
        if (!o.has("imageList") && urls.size() > 0) o.add("imageList", urls);
        // a circle dynamic without pictures carries no list at all (its screens test for null)
        else if (!o.has("imageList") && coll.equals("dynamics")) o.add("imageList", com.google.gson.JsonNull.INSTANCE);
        for (String k : new String[]{"goodCnt", "commentCnt", "replyCnt", "clickCnt", "answerCnt"})
            if (!o.has(k)) o.addProperty(k, 0);
        o.remove("id");
        return st.insert(coll, o);
    }

    private JsonObject upsertMine(Req q, String coll) {
        String me = q.needMe();
        st.all(coll).removeIf(o -> me.equals(str(o, "uid")));
        return insertMine(q, coll);
    }

    private void notice(JsonObject target, String coll, String opType, String from, String content) {
        String to = str(target, "uid");
        if (to.isEmpty() || to.equals(from)) return;
        JsonObject n = new JsonObject();
        n.addProperty("uid", from);
        n.addProperty("toUid", to);
        n.addProperty("opType", opType);
        n.addProperty("coll", coll);
        n.addProperty("bizId", str(target, "id"));
        n.addProperty("content", content);
        n.addProperty("opDesc", "like".equals(opType) ? "赞了你" : "评论了你");
        n.addProperty("likeMeDesc", "赞了你");
        n.addProperty("hasRead", "0");
        // what the app's list opens: 21/22 broken news, 23/24 answers, else a friend-circle post
        boolean like = "like".equals(opType);
        if (coll.equals("havMats")) { n.addProperty("havMatId", str(target, "id")); n.addProperty("bizType", like ? 21 : 22); }
        else if (coll.equals("answers")) { n.addProperty("answerId", str(target, "id")); n.addProperty("bizType", like ? 23 : 24); }
        else if (coll.equals("fDynamics")) n.addProperty("dynamicId", str(target, "id"));
        else if (coll.equals("fdComment")) n.addProperty("dynamicId", str(target, "dynamicId"));
        st.insert("notices", n);
    }

    /** A copy of a record as the caller sees it: author fields of today, his like/collect marks, replies. */
    private JsonObject view(JsonObject o, String me, String coll) {
        JsonObject v = o.deepCopy();
        JsonObject a = user(str(o, "uid"));
        if (a != null) {
            v.addProperty("nickName", str(a, "nickName"));
            v.addProperty("avatarUrl", str(a, "avatarUrl"));
            v.addProperty("userName", str(a, "nickName"));
            v.addProperty("userImg", str(a, "avatarUrl"));
            if (!str(a, "roseName").isEmpty()) {
                v.addProperty("roseName", str(a, "roseName"));
                v.addProperty("roseUrl", str(a, "roseUrl"));
            } else if (str(v, "roseName").isEmpty()) v.addProperty("roseName", str(a, "nickName"));
        }
        if (coll == null) return v;
        String id = str(o, "id");
        boolean liked = !me.isEmpty() && st.marked("like", coll, id, me);
        boolean coll2 = !me.isEmpty() && st.marked("collect", coll, id, me);
        v.addProperty("isHasGood", liked);
        v.addProperty("hasGood", liked);
        v.addProperty("user_good_status", liked);
        v.addProperty("isHasCollect", coll2);
        v.addProperty("hasCollect", coll2);
        if (coll.equals("groups") || coll.equals("articles") || coll.equals("res")) {
            v.addProperty("isHasBuy", !me.isEmpty() && st.marked("buy", coll, id, me));
            v.addProperty("isHasPay", "true".equals(str(o, "hasPay")) || "1".equals(str(o, "hasPay")));
        }
        if (coll.equals("pks")) {
            JsonObject vote = first("pkVotes", x -> id.equals(str(x, "pkId")) && me.equals(str(x, "uid")));
            v.addProperty("hasVote", vote != null);
            v.addProperty("option", str(vote, "option"));
            v.addProperty("memberCnt", count("pkVotes", x -> id.equals(str(x, "pkId"))));
            v.addProperty("expired", !str(o, "expireTime").isEmpty() && str(o, "expireTime").compareTo(Store.now()) < 0 ? 1 : 0);
            if (v.has("options") && v.get("options").isJsonArray())
                for (JsonElement x : v.getAsJsonArray("options")) {
                    JsonObject opt = x.getAsJsonObject();
                    opt.addProperty("memberCnt", count("pkVotes", y -> id.equals(str(y, "pkId")) && str(opt, "symbol").equals(str(y, "option"))));
                }
        }
        if (coll.equals("groups")) v.addProperty("hasBuy", !me.isEmpty() && st.marked("buy", coll, id, me));
        if (coll.equals("news")) v.addProperty("news_good_number", String.valueOf(num(o, "goodCnt")));
        if (coll.equals("exams")) examView(v, o);
        if (coll.equals("examComment")) v.addProperty("cid", id);
        if (coll.equals("groups")) {
            v.addProperty("isHasJoin", isMember(id, me));
            v.addProperty("isHasOwner", me.equals(str(o, "uid")));
            v.addProperty("memberCnt", count("members", x -> id.equals(str(x, "groupId"))));
            v.addProperty("hasJoin", isMember(id, me));
            v.addProperty("hasOwner", me.equals(str(o, "uid")));
            v.addProperty("hasAdmin", !me.isEmpty() && count("members", x -> id.equals(str(x, "groupId")) && me.equals(str(x, "uid")) && num(x, "role") == 1) > 0);
            v.addProperty("groupPeopleTotal", num(v, "memberCnt"));
            v.addProperty("creatorId", str(o, "uid"));
            for (String k : new String[]{"summary", "announcement", "groupAvatar", "groupImg"}) if (!v.has(k) || v.get(k).isJsonNull()) v.addProperty(k, "");
            if (!o.has("groupImg")) v.addProperty("groupImg", str(o, "groupAvatar"));
            v.addProperty("dynamicCnt", String.valueOf(num(o, "dynamicCnt")));
        }
        if (coll.equals("clubActivities")) {
            v.addProperty("hasInterest", !me.isEmpty() && st.marked("interest", coll, id, me));
            JsonArray imgs = new JsonArray();
            for (JsonObject x : st.newest("users")) if (st.marked("interest", coll, id, str(x, "uid"))) imgs.add(str(x, "avatarUrl"));
            v.add("userImg", imgs);
        }
        if (coll.equals("dynamics") || coll.equals("articles") || coll.equals("res")) {
            JsonObject grp = st.find("groups", str(o, "groupId"));
            if (grp != null) {
                v.add("groupInfo", view(grp, me, "groups"));
                v.addProperty("groupName", str(grp, "groupName"));
                v.addProperty("groupAvatar", str(grp, "groupAvatar"));
                v.addProperty("isHasOwner", me.equals(str(grp, "uid")));
                v.addProperty("isHasAdmin", !me.isEmpty() && count("members", x -> str(grp, "id").equals(str(x, "groupId")) && me.equals(str(x, "uid")) && num(x, "role") == 1) > 0);
            }
        }
        String rc = replyOf.get(coll);
        if (rc != null) {
            JsonArray rs = new JsonArray();
            for (JsonObject r : st.all(rc)) if (id.equals(str(r, "commentId"))) rs.add(view(r, me, rc));
            v.add("replies", rs);
            v.addProperty("replyCnt", rs.size());
        }
        return v;
    }

    private List<JsonObject> page(Req q, List<JsonObject> l, String coll) {
        int size = q.i("pageSize", 0), num = Math.max(1, q.i("pageNum", 1));
        int from = size <= 0 ? 0 : Math.min(l.size(), (num - 1) * size);
        int to = size <= 0 ? l.size() : Math.min(l.size(), from + size);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l.subList(from, to)) out.add(view(o, q.me(), coll));
        return out;
    }

    private static List<JsonObject> filter(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) out.add(o);
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> l, String byNum) {
        List<JsonObject> out = new ArrayList<>(l);
        out.sort((a, b) -> num(b, byNum) - num(a, byNum));
        return out;
    }

    private static List<JsonObject> search(List<JsonObject> l, String kw) {
        return filter(l, o -> kw.isEmpty() || (str(o, "title") + str(o, "content") + str(o, "resName") + str(o, "keyWord")).contains(kw));
    }

    private static boolean match(JsonObject o, String f, String want) {
        return want.isEmpty() || want.equals(str(o, f));
    }

    private JsonObject first(String coll, Predicate<JsonObject> p) {
        for (JsonObject o : st.newest(coll)) if (p.test(o)) return o;
        return null;
    }

    private int count(String coll, Predicate<JsonObject> p) {
        return filter(st.all(coll), p).size();
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    private static JsonObject wrap(String key, List<JsonObject> l) {
        JsonObject o = new JsonObject();
        o.add(key, arr(l));
        return o;
    }

    /** Ids sent as a list or a comma-separated string under any of the keys. */
    private static List<String> ids(Req q, String... keys) {
        List<String> out = new ArrayList<>();
        for (String k : keys) {
            JsonElement e = q.body.get(k);
            if (e == null || e.isJsonNull()) continue;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (x.isJsonPrimitive()) out.add(x.getAsString());
            } else {
                for (String s : e.getAsString().split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- users and sessions
    private JsonObject user(String uid) {
        return st.find("users", uid);
    }

    private JsonObject findUser(String field, String value) {
        if (value.isEmpty()) return null;
        return first("users", o -> value.equals(str(o, field)));
    }

    private JsonObject userView(JsonObject u, String me) {
        if (u == null) throw new ApiError(1, "用户不存在");
        JsonObject v = view(u, me, null);
        v.remove("password");
        v.remove("roesImg");
        String uid = str(u, "uid");
        v.addProperty("forkCnt", count("follows", o -> uid.equals(str(o, "uid"))));
        v.addProperty("fansCnt", count("follows", o -> uid.equals(str(o, "fid"))));
        v.addProperty("fid", uid);
        if (uid.equals(me)) v.addProperty("elibom", str(u, "mobile"));
        JsonObject audit = first("audits", o -> uid.equals(str(o, "uid")));
        if (audit != null) v.addProperty("auditStatus", num(audit, "auditStatus"));
        v.addProperty("hasFork", !me.isEmpty() && count("follows", o -> me.equals(str(o, "uid")) && uid.equals(str(o, "fid"))) > 0);
        JsonObject fr = first("friends", o -> me.equals(str(o, "uid")) && uid.equals(str(o, "fid")));
        v.addProperty("relationStatus", fr != null ? 0 : 1); // the app's rows: 0 already a friend, else "add"
        v.addProperty("remarkName", fr == null ? "" : str(fr, "remarkName"));
        return v;
    }

    private Object sendSms(Req q) {
        String mobile = q.s("mobile");
        if (!mobile.matches("1\\d{10}")) throw new ApiError(1, "请输入正确的手机号");
        String code = String.format("%06d", rnd.nextInt(1000000));
        srv.smsCodes.put(mobile, code);
        // The code only goes to this server's log and no SMS service delivers it to the phone, so
        // a tester reads it from the log before calling a login, mobile-change or
        // password-retrieval path.
        StubServer.log("SMS to " + mobile + ": verification code " + code);
        return "";
    }

    private void checkSms(String mobile, String code) {
        String want = srv.smsCodes.get(mobile);
        if (want == null || !want.equals(code)) throw new ApiError(1, "验证码错误");
        srv.smsCodes.remove(mobile);
    }

    /** Login by SMS code (registering a new number) or by mobile and MD5 password. */
    private JsonObject login(Req q, boolean bySms) {
        String mobile = q.s("mobile").isEmpty() ? q.s("username") : q.s("mobile");
        JsonObject u = findUser("mobile", mobile);
        if (bySms) {
            checkSms(mobile, q.s("oneCode"));
            if (u == null) {
                u = new JsonObject();
                String uid = st.nextId();
                u.addProperty("id", uid);
                u.addProperty("uid", uid);
                u.addProperty("mobile", mobile);
                u.addProperty("nickName", "用户" + mobile.substring(mobile.length() - 4));
                u.addProperty("avatarUrl", "");
                u.addProperty("userSign", "");
                u.addProperty("sysRole", "");
                u.addProperty("identity", "");
                u.addProperty("hasNew", true);
                u.addProperty("hasPwd", false);
                u.addProperty("hasNickName", false);
                st.insert("users", u);
            } else {
                u.addProperty("hasNew", false);
            }
        } else {
            if (u == null || str(u, "password").isEmpty() || !str(u, "password").equalsIgnoreCase(q.s("password")))
                throw new ApiError(1, "账号或密码错误");
            u.addProperty("hasNew", false);
        }
        return loginBean(str(u, "uid"));
    }

    private JsonObject loginBean(String uid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        srv.tokens.put(token, uid);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        o.add("authUserInfo", userView(user(uid), uid));
        return o;
    }

    private Object modifyMobile(Req q) {
        JsonObject u = user(q.needMe());
        if (findUser("mobile", q.s("mobile")) != null) throw new ApiError(1, "该手机号已存在");
        checkSms(q.s("mobile"), q.s("oneCode"));
        u.addProperty("mobile", q.s("mobile"));
        return "";
    }

    private Object modifyPassword(Req q) {
        JsonObject u = user(q.needMe());
        if (!str(u, "password").equalsIgnoreCase(q.s("oldPassword"))) throw new ApiError(1, "原密码错误");
        u.addProperty("password", q.s("newPassword"));
        return "";
    }

    private Object retrievePassword(Req q) {
        JsonObject u = findUser("mobile", q.s("mobile"));
        if (u == null) throw new ApiError(1, "该手机号未注册");
        checkSms(q.s("mobile"), q.s("oneCode"));
        u.addProperty("password", q.s("password"));
        u.addProperty("hasPwd", true);
        return "";
    }

    private Object destroy(Req q) {
        String me = q.needMe();
        JsonObject d = new JsonObject();
        d.addProperty("mobile", str(user(me), "mobile"));
        st.insert("destroyed", d);
        st.remove("users", me);
        srv.tokens.values().removeIf(me::equals);
        return "";
    }

    private Object createRose(Req q) {
        JsonObject u = user(q.needMe());
        JsonObject rose = st.find("roses", q.s("roseId"));
        if (rose == null) throw new ApiError(1, "角色不存在");
        u.addProperty("roseId", str(rose, "id"));
        u.addProperty("roseName", str(rose, "roseName"));
        u.addProperty("roseUrl", str(rose, "roseUrl"));
        return "";
    }

    private Object points(Req q) {
        String me = q.needMe();
        JsonObject o = new JsonObject();
        List<JsonObject> reqs = filter(st.newest("friendReqs"), x -> me.equals(str(x, "toUserId")) && num(x, "reqStatus") == 0);
        o.addProperty("reqCnt", reqs.size());
        o.add("reqFriends", arr(page(q, reqs, null)));
        o.addProperty("unReadGoodCommentCnt", count("notices", x -> me.equals(str(x, "toUid")) && !"1".equals(str(x, "hasRead"))));
        return o;
    }

    private Object ccUser(String uid) {
        JsonObject o = userView(user(uid), uid);
        o.addProperty("examCnt", count("exams", x -> uid.equals(str(x, "uid")) && num(x, "qa") == 0));
        o.addProperty("qaCnt", count("exams", x -> uid.equals(str(x, "uid")) && num(x, "qa") == 1));
        o.addProperty("accSubjects", (int) st.all("exams").stream().filter(x -> uid.equals(str(x, "uid"))).map(x -> str(x, "subjectId")).distinct().count());
        o.addProperty("accDays", (int) st.all("exams").stream().filter(x -> uid.equals(str(x, "uid"))).map(Routes::examDay).distinct().count());
        o.addProperty("hasUpload", num(o, "examCnt") > 0);
        o.addProperty("unReadCnt", count("notices", x -> uid.equals(str(x, "toUid")) && !"1".equals(str(x, "hasRead"))));
        o.addProperty("unHelpComment", (int) helpComments(uid).stream().filter(x -> num(x, "helpSeen") == 0).count());
        o.addProperty("hasReply", num(o, "unHelpComment") > 0);
        return o;
    }

    // ---------------------------------------------------------------- uploads
    private Object upload(Req q) {
        if (q.fileBytes == null) throw new ApiError(1, "没有文件");
        String id = st.nextId();
        st.files.put(id, new Store.FileData(q.fileType, q.fileBytes));
        JsonObject o = new JsonObject();
        o.addProperty("fileId", id);
        o.addProperty("cdnUrl", srv.baseUrl() + "files/" + id);
        o.addProperty("fileName", q.fileName);
        JsonObject up = new JsonObject();
        up.addProperty("id", id);
        up.addProperty("fileName", q.fileName);
        up.addProperty("fileSize", q.fileBytes.length);
        st.insert("uploads", up);
        StubServer.log("stored upload " + id + " (" + q.fileBytes.length + " bytes, " + q.fileName + ")");
        return o;
    }

    // ---------------------------------------------------------------- home, news, hot spots, wiki
    private Object myColumns(Req q) {
        String me = q.me();
        List<JsonObject> mine = me.isEmpty() ? new ArrayList<>() : filter(st.all("myColumns"), o -> me.equals(str(o, "uid")));
        if (me.isEmpty() || mine.isEmpty()) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : st.newest("columns")) if (num(o, "defaultShow") == 1) out.add(o);
            return out;
        }
        mine.sort((a, b) -> num(a, "displayOrder") - num(b, "displayOrder"));
        return mine;
    }

    private Object moreColumns(Req q) {
        String me = q.needMe();
        myColumnsFor(me);
        return filter(st.newest("columns"), o -> first("myColumns", x -> me.equals(str(x, "uid")) && str(o, "column").equals(str(x, "column"))) == null);
    }

    /** The caller's columns, made from the default ones on first change. */
    private List<JsonObject> myColumnsFor(String me) {
        if (filter(st.all("myColumns"), o -> me.equals(str(o, "uid"))).isEmpty()) {
            int i = 0;
            for (JsonObject c : st.newest("columns")) {
                if (num(c, "defaultShow") != 1) continue;
                JsonObject o = c.deepCopy();
                o.addProperty("cid", str(c, "id"));
                o.remove("id");
                o.addProperty("uid", me);
                o.addProperty("displayOrder", i++);
                st.insert("myColumns", o);
            }
        }
        return filter(st.all("myColumns"), o -> me.equals(str(o, "uid")));
    }

    private Object customColumn(Req q) {
        String me = q.needMe();
        List<JsonObject> mine = myColumnsFor(me);
        String name = q.s("column");
        if (name.isEmpty()) throw new ApiError(1, "请输入栏目名称");
        if (filter(mine, o -> name.equals(str(o, "column"))).isEmpty()) {
            JsonObject base = first("columns", o -> name.equals(str(o, "column")));
            JsonObject o = base != null ? base.deepCopy() : new JsonObject();
            if (base != null) o.addProperty("cid", str(base, "id"));
            o.remove("id");
            o.addProperty("uid", me);
            o.addProperty("column", name);
            o.addProperty("keyWord", q.s("keyWord").isEmpty() ? name : q.s("keyWord"));
            o.addProperty("displayOrder", mine.size());
            st.insert("myColumns", o);
        }
        return myColumns(q);
    }

    private Object sortColumns(Req q) {
        if (q.array == null) return "";
        List<JsonObject> mine = myColumnsFor(q.needMe());
        int i = 0;
        for (JsonElement e : q.array) {
            String id = e.getAsString();
            JsonObject o = mine.stream().filter(x -> id.equals(str(x, "id")) || id.equals(str(x, "cid"))).findFirst().orElse(null);
            if (o != null) o.addProperty("displayOrder", i++);
        }
        return "";
    }

    private List<JsonObject> news(String className, String keyWord) {
        List<JsonObject> l = st.newest("news");
        if (!className.isEmpty() && !className.equals("最新") && !className.equals("本地")) {
            JsonObject col = first("columns", o -> className.equals(str(o, "column")));
            String kw = col == null ? className : str(col, "keyWord");
            l = filter(l, o -> ("," + str(o, "className") + ",").contains("," + className + ",") || (!kw.isEmpty() && (str(o, "title") + str(o, "content")).contains(kw)));
        }
        if (!keyWord.isEmpty()) l = search(l, keyWord);
        return l;
    }

    /** JSON (pageNum, pageSize) or the form of get_search_news (page_number from 0, keyword, search_type). */
    private Object hotNews(Req q) {
        if (q.body.has("page_number")) {
            q.body.addProperty("pageNum", q.i("page_number", 0) + 1);
            if (!q.body.has("pageSize")) q.body.addProperty("pageSize", 10);
            return page(q, news(q.s("keyword"), ""), "news");
        }
        return page(q, sorted(st.newest("news"), "clickCnt"), "news");
    }

    private Object newsInfo(Req q) {
        String id = q.s("newsId").isEmpty() ? q.s("id") : q.s("newsId");
        JsonObject o = st.find("news", id);
        if (o == null) throw new ApiError(1, "文章不存在或已删除");
        Store.add(o, "clickCnt", 1);
        String me = q.me();
        if (!me.isEmpty()) {
            st.all("browse").removeIf(x -> me.equals(str(x, "uid")) && id.equals(str(x, "bizId")));
            JsonObject b = o.deepCopy();
            b.remove("id");
            b.addProperty("uid", me);
            b.addProperty("bizId", id);
            b.addProperty("bizType", 1);
            st.insert("browse", b);
        }
        JsonObject v = view(o, me, "news");
        v.addProperty("commentCnt", count("newsComment", x -> id.equals(str(x, "newsId"))));
        return v;
    }

    /** What a category-data id names: a hot-spot article found by search (dataType 3) opens as a category article. */
    private String catColl(Req q) {
        return st.find("hotArticles", q.s("dataId")) != null ? "hotArticles" : "catData";
    }

    /** A hot-spot article's picture URLs as a category article's image objects. */
    private static JsonArray imageObjects(JsonElement urls) {
        JsonArray out = new JsonArray();
        if (urls != null && urls.isJsonArray()) for (JsonElement u : urls.getAsJsonArray()) { JsonObject i = new JsonObject(); i.addProperty("cdnUrl", u.getAsString()); out.add(i); }
        return out;
    }

    /** queryType as SearchActivity's tabs send it: 0 broken news, 1 Q&A, 2 videos, 3 articles (category and hot-spot ones), 4 news (dataId); any other ("" or a keyword topic's "7") searches all. */
    private Object homeSearch(Req q) {
        String kw = q.s("keyWord"), type = q.s("queryType");
        List<JsonObject> out = new ArrayList<>();
        Object[][] kinds = {{"havMats", "0", null}, {"qas", "1", null}, {"catData", "2", "2"}, {"catData", "3", "3"}, {"news", "4", null}, {"hotArticles", "3", null}};
        for (Object[] k : kinds) {
            // a type outside 0-4 (a keyword topic sends 7) searches every kind
            if (type.matches("[0-4]") && !type.equals(k[1])) continue;
            for (JsonObject o : search(st.newest((String) k[0]), kw)) {
                if (k[2] != null && !k[2].equals(str(o, "dataType"))) continue;
                JsonObject v = view(o, q.me(), (String) k[0]);
                v.addProperty("bizType", k[0].equals("news") ? 1 : k[0].equals("catData") ? 2 : k[0].equals("qas") ? 3 : 4);
                v.addProperty("bizId", str(o, "id"));
                v.addProperty("dataType", Integer.parseInt((String) k[1]));
                v.addProperty("dataId", str(o, "id"));
                v.addProperty("content", plainText(str(o, "content")));
                out.add(v);
            }
        }
        int size = q.i("pageSize", 0), num = Math.max(1, q.i("pageNum", 1));
        return size <= 0 ? out : out.subList(Math.min(out.size(), (num - 1) * size), Math.min(out.size(), num * size));
    }

    /** A result's text as a list shows it: the text blocks of rich-text JSON, or HTML without its tags. */
    private static String plainText(String content) {
        if (content.startsWith("{")) {
            StringBuilder sb = new StringBuilder();
            try {
                for (JsonElement b : com.google.gson.JsonParser.parseString(content).getAsJsonObject().getAsJsonArray("blocks"))
                    if ("unstyled".equals(str(b.getAsJsonObject(), "type"))) sb.append(str(b.getAsJsonObject(), "text"));
                return sb.toString();
            } catch (RuntimeException e) {
                return content;
            }
        }
        return content.replaceAll("<[^>]*>", "");
    }

    private Object hotspot(Req q) {
        String me = q.me();
        JsonObject o = new JsonObject();
        JsonArray votes = new JsonArray();
        for (JsonObject n : filter(st.newest("hotArticles"), x -> num(x, "common") == 1)) {
            JsonObject v = view(n, me, "hotArticles");
            JsonObject mine = first("hotVotes", x -> me.equals(str(x, "uid")) && str(n, "id").equals(str(x, "newsId")));
            v.addProperty("hasLike", mine == null ? 2 : num(mine, "hasLike"));
            v.addProperty("positive", count("hotVotes", x -> str(n, "id").equals(str(x, "newsId")) && num(x, "hasLike") == 1));
            v.addProperty("negative", count("hotVotes", x -> str(n, "id").equals(str(x, "newsId")) && num(x, "hasLike") == 0));
            votes.add(v);
        }
        o.add("hasLikeCommonNewsVOList", votes);
        o.add("hotspotTopicNewsEntities", arr(page(q, filter(st.newest("hotArticles"), x -> num(x, "common") != 1), "hotArticles")));
        return o;
    }

    /** A topic with the share of agree (positive) and oppose (negative) votes on its vote cards, in per cent. */
    private Object hotTopic(Req q) {
        JsonObject t = st.find("hotTopics", q.s("topicId"));
        if (t == null) throw new ApiError(1, "内容不存在或已删除");
        JsonObject v = view(t, q.me(), "hotTopics");
        List<JsonObject> votes = filter(st.all("hotVotes"), x -> str(t, "id").equals(str(st.find("hotArticles", str(x, "newsId")), "topicId")));
        int agree = filter(votes, x -> num(x, "hasLike") == 1).size();
        v.addProperty("positive", votes.isEmpty() ? 0 : Math.round(agree * 100f / votes.size()));
        v.addProperty("negative", votes.isEmpty() ? 0 : 100 - Math.round(agree * 100f / votes.size()));
        return v;
    }

    private Object hotVote(Req q) {
        String me = q.needMe();
        if (st.find("hotArticles", q.s("newsId")) == null) throw new ApiError(1, "内容不存在或已删除");
        if (first("hotVotes", x -> me.equals(str(x, "uid")) && q.s("newsId").equals(str(x, "newsId"))) != null)
            throw new ApiError(1, "已经投过票了");
        insertMine(q, "hotVotes");
        return "";
    }

    private List<JsonObject> categories(String parentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : filter(st.newest("categories"), o -> str(o, "parentId").equals(parentId.isEmpty() ? "0" : parentId))) {
            JsonObject v = c.deepCopy();
            v.add("subCategories", arr(categories(str(c, "id"))));
            v.add("categoryDataVOS", arr(filter(st.newest("catData"), o -> str(c, "id").equals(str(o, "categoryId")))));
            out.add(v);
        }
        return out;
    }

    private Object wiki(Req q) {
        JsonObject o = new JsonObject();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonObject d : sorted(st.newest("catData"), "clickCnt")) if (hot.size() < 6) hot.add(view(d, q.me(), "catData"));
        o.add("categoryDataVOS", arr(hot));
        o.add("recommendedGames", arr(st.newest("games")));
        return o;
    }

    private Object firstClass(Req q) {
        JsonObject c = st.find("categories", q.s("classId"));
        if (c == null) throw new ApiError(1, "分类不存在");
        JsonObject o = c.deepCopy();
        List<JsonObject> subs = categories(str(c, "id"));
        o.add("categoryListVO", arr(filter(subs, x -> num(x, "videoColumn") == 0)));
        o.add("categoryVideoColumnVOS", arr(filter(subs, x -> num(x, "videoColumn") != 0)));
        return o;
    }

    /** A video column: the videos of the column and of its sub-classes, and the sub-classes as labels. */
    private Object videoColumn(Req q) {
        List<String> ids = new ArrayList<>();
        ids.add(q.s("secondId"));
        List<JsonObject> labels = categories(q.s("secondId"));
        for (JsonObject x : labels) ids.add(str(x, "id"));
        JsonObject o = wrap("categoryDataVOS", page(q, filter(st.newest("catData"), d -> "2".equals(str(d, "dataType")) && (q.s("secondId").isEmpty() || ids.contains(str(d, "categoryId")))), "catData"));
        o.add("categoryVideoColumnVOS", arr(labels));
        return o;
    }

    /** The episodes of the series a video belongs to (the first video and those naming it as parent). */
    private Object episodes(Req q) {
        JsonObject d = st.find("catData", q.s("id"));
        if (d == null) return new JsonArray();
        String root = str(d, "parentDataId").isEmpty() ? str(d, "id") : str(d, "parentDataId");
        List<JsonObject> l = filter(st.all("catData"), x -> root.equals(str(x, "parentDataId")));
        if (l.isEmpty()) return new JsonArray();
        List<JsonObject> out = new ArrayList<>();
        out.add(view(st.find("catData", root), q.me(), "catData"));
        for (JsonObject x : l) out.add(view(x, q.me(), "catData"));
        return arr(out);
    }

    private Object productInfo() {
        JsonObject o = new JsonObject();
        o.add("apps", arr(st.newest("apps")));
        o.add("recommendedGames", arr(st.newest("games")));
        Map<String, JsonObject> byType = new LinkedHashMap<>();
        // the game page ("寓教于乐") groups the games; the apps of the grid (CC-PAI) are no game
        for (JsonObject gm : filter(st.newest("games"), x -> "CC-GAMES".equals(str(x, "appCode")))) {
            JsonObject t = byType.computeIfAbsent(str(gm, "gameType"), k -> {
                JsonObject x = new JsonObject();
                x.addProperty("gameType", num(gm, "gameType"));
                x.addProperty("gameTypeDesc", str(gm, "gameTypeDesc"));
                x.add("categoryGames", new JsonArray());
                return x;
            });
            t.getAsJsonArray("categoryGames").add(gm);
        }
        o.add("games", arr(new ArrayList<>(byType.values())));
        return o;
    }

    private Object answerInfo(Req q) {
        JsonObject a = st.find("answers", q.s("answerId"));
        if (a == null) throw new ApiError(1, "内容不存在或已删除");
        JsonObject qa = st.find("qas", str(a, "quickId"));
        JsonObject v = qa == null ? new JsonObject() : view(qa, q.me(), "qas");
        v.add("answer", view(a, q.me(), "answers"));
        return v;
    }

    /** opType 0 keeps bizId out of the caller's lists; stored ids come from one sequence, so one mark serves questions, answers and broken news. */
    private Object shieldOrReport(Req q) {
        if (q.i("opType", 0) == 0) st.mark("shield", "items", q.s("bizId"), q.needMe(), true);
        return log("reports").handle(q);
    }

    private boolean shielded(JsonObject o, String me) {
        return st.marked("shield", "items", str(o, "id"), me);
    }

    private Object operatorDelete(Req q) {
        q.needMe();
        String id = q.s("operateId");
        for (String c : new String[]{"havMats", "catData", "hotArticles", "dynamics", "articles", "qas", "answers", "news", "clubTopics", "res"})
            if (st.remove(c, id)) break;
        return "";
    }

    /** 1 when the content was posted by a user who is neither an editor nor an operator. */
    private Object hasRealUser(Req q) {
        q.needMe();
        JsonObject author = null;
        for (String c : new String[]{"havMats", "catData", "hotArticles", "dynamics", "articles", "qas", "answers", "news", "clubTopics", "res"}) {
            JsonObject o = st.find(c, q.s("operateId"));
            if (o != null) {
                author = user(str(o, "uid"));
                break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("hasRealUser", author != null && !str(author, "mobile").isEmpty() && !"1".equals(str(author, "uid")) && !"119".equals(str(author, "sysRole")) ? 1 : 0);
        return o;
    }

    private Object beInterest(Req q) {
        String me = q.needMe();
        JsonObject a = st.find("clubActivities", q.s("activityId"));
        if (a == null) throw new ApiError(1, "活动不存在");
        Boolean on = q.body.has("hasInterest") ? Boolean.valueOf(q.s("hasInterest").equals("true") || q.s("hasInterest").equals("1")) : null;
        if (st.mark("interest", "clubActivities", str(a, "id"), me, on)) Store.add(a, "activityCnt", st.marked("interest", "clubActivities", str(a, "id"), me) ? 1 : -1);
        return "";
    }

    // ---------------------------------------------------------------- circles and friends
    private boolean isMember(String groupId, String uid) {
        return !uid.isEmpty() && count("members", o -> groupId.equals(str(o, "groupId")) && uid.equals(str(o, "uid"))) > 0;
    }

    private void join(String groupId, String uid, int role) {
        if (st.find("groups", groupId) == null) throw new ApiError(1, "圈子不存在");
        if (uid.isEmpty() || isMember(groupId, uid)) return;
        JsonObject o = new JsonObject();
        o.addProperty("groupId", groupId);
        o.addProperty("uid", uid);
        o.addProperty("role", role);
        st.insert("members", o);
    }

    /** group/list by searchType: a category, a city, a name's part, or every circle (recommend: those I'm not in). */
    private Object groupList(Req q) {
        String t = q.s("searchType"), v = q.s("searchVal"), me = q.me();
        List<JsonObject> l = filter(st.newest("groups"), o -> {
            switch (t) {
                case "category": return v.isEmpty() || v.equals(str(o, "categoryId"));
                case "local": return v.equals(str(o, "groupLocation"));
                case "fuzzy": return str(o, "groupName").contains(v);
                case "recommend": return !isMember(str(o, "id"), me);
                default: return q.s("categoryId").isEmpty() || q.s("categoryId").equals(str(o, "categoryId"));
            }
        });
        return page(q, l, "groups");
    }

    /** myGroups' joinType: 1 the circles I made, 0 those I joined, anything else all of mine. */
    private static boolean myGroupOfType(JsonObject grp, String joinType, String me) {
        if ("1".equals(joinType)) return me.equals(str(grp, "uid"));
        if ("0".equals(joinType)) return !me.equals(str(grp, "uid"));
        return true;
    }

    /** Joins the user to every circle whose name, summary or category names one of his tags; answers them. */
    private Object joinByTags(Req q) {
        String me = q.needMe();
        List<String> tags = ids(q, "tags");
        List<JsonObject> hit = filter(st.newest("groups"), o -> {
            JsonObject cat = st.find("groupCategories", str(o, "categoryId"));
            String about = str(o, "groupName") + " " + str(o, "summary") + " " + str(cat, "category");
            for (String t : tags) if (about.contains(t)) return true;
            return false;
        });
        for (JsonObject o : hit) join(str(o, "id"), me, 0);
        return page(q, hit, "groups");
    }

    /** The one private circle chat of two users ("PC" and both ids, the smaller first), kept once. */
    private Object singlePcId(Req q) {
        String a = q.s("beUid").isEmpty() ? q.needMe() : q.s("beUid"), b = q.s("zuUid");
        if (user(b) == null) throw new ApiError(1, "用户不存在");
        String pcId = "PC" + (a.compareTo(b) < 0 ? a + "_" + b : b + "_" + a);
        if (first("pChats", o -> pcId.equals(str(o, "pcId"))) == null) {
            JsonObject o = new JsonObject();
            o.addProperty("pcId", pcId);
            o.addProperty("memberIds", "," + a + "," + b + ",");
            st.insert("pChats", o);
        }
        return pcId;
    }

    /** A circle's PK as a card of the discovery feed (item type 5), with its circle. */
    private JsonObject pkFound(JsonObject pk, String me) {
        JsonObject v = view(pk, me, "pks");
        v.addProperty("itemType", 5);
        v.addProperty("bizId", str(pk, "id"));
        v.addProperty("isHasVote", v.get("hasVote").getAsBoolean());
        if (v.has("options")) v.add("pkOptions", v.get("options"));
        JsonObject grp = st.find("groups", str(pk, "groupId"));
        if (grp != null) v.add("groupInfo", view(grp, me, "groups"));
        return v;
    }

    /** A user as the circles show him: his roster name and picture where he has chosen one. */
    private JsonObject roster(String uid) {
        JsonObject u = user(uid);
        if (u == null) throw new ApiError(1, "用户不存在");
        JsonObject r = new JsonObject();
        r.addProperty("uid", uid);
        r.addProperty("nickName", str(u, "roseName").isEmpty() ? str(u, "nickName") : str(u, "roseName"));
        r.addProperty("roseName", str(r, "nickName"));
        r.addProperty("roseUrl", str(u, "roseUrl"));
        r.addProperty("roesImg", str(u, "roesImg"));
        return r;
    }

    private Object createGroup(Req q) {
        JsonObject o = insertMine(q, "groups");
        o.addProperty("groupId", str(o, "id"));
        join(str(o, "id"), q.me(), 2);
        return str(o, "id");
    }

    private Object reqJoin(Req q) {
        String me = q.needMe();
        JsonObject grp = st.find("groups", q.s("groupId"));
        if (grp == null) throw new ApiError(1, "圈子不存在");
        if (!"1".equals(str(grp, "memberReview"))) {
            join(str(grp, "id"), me, 0);
            return "";
        }
        JsonObject r = insertMine(q, "joinReqs");
        r.addProperty("ownerUid", str(grp, "uid"));
        r.addProperty("groupName", str(grp, "groupName"));
        return "";
    }

    /** The circle's members of that role (0 member, 1 admin, 2 owner); role -1 gives them all. */
    private List<JsonObject> members(String groupId, int role) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : st.all("members")) {
            if (!groupId.equals(str(m, "groupId")) || (role >= 0 && num(m, "role") != role)) continue;
            JsonObject u = user(str(m, "uid"));
            if (u == null) continue;
            JsonObject v = userView(u, "");
            v.addProperty("role", num(m, "role"));
            out.add(v);
        }
        return out;
    }

    private Object setRole(Req q, int role) {
        q.needMe();
        List<String> who = ids(q, "memberIds", "memberId");
        for (JsonObject m : st.all("members"))
            if (q.s("groupId").equals(str(m, "groupId")) && who.contains(str(m, "uid")) && num(m, "role") < 2) m.addProperty("role", role);
        return "";
    }

    private void dropMembers(String groupId, List<String> uids) {
        st.all("members").removeIf(m -> groupId.equals(str(m, "groupId")) && (uids == null || uids.contains(str(m, "uid"))));
    }

    /** A circle resource: its file's address, extension and size come from the upload it names. */
    private Object addRes(Req q) {
        JsonObject o = insertMine(q, "res");
        JsonObject up = st.find("uploads", q.s("fileId"));
        if (up != null) {
            String name = str(up, "fileName");
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
            o.addProperty("cdnUrl", srv.baseUrl() + "files/" + str(up, "id") + (ext.isEmpty() ? "" : "." + ext));
            o.addProperty("extName", ext);
            o.addProperty("fileSize", num(up, "fileSize"));
        }
        return str(o, "id");
    }

    // ---------------------------------------------------------------- wallet and pay
    private static double dbl(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean withdrawnToday(String uid) {
        return first("withdrawals", o -> uid.equals(str(o, "uid")) && str(o, "createTime").startsWith(Store.now().substring(0, 10))) != null;
    }

    private Object withdrawal(Req q) {
        JsonObject u = user(q.needMe());
        double amount = dbl(q.body, "amount");
        if (withdrawnToday(q.me())) throw new ApiError(1, "每天仅可提现一次");
        if (amount <= 0 || amount > dbl(u, "balance")) throw new ApiError(1, "您的余额不足");
        u.addProperty("balance", dbl(u, "balance") - amount);
        JsonObject w = insertMine(q, "withdrawals");
        w.addProperty("status", 0);
        bill(q.me(), 2, amount, "提现", "余额提现", q.me());
        return "";
    }

    private void bill(String uid, int plusCut, double amount, String desc, String name, String other) {
        JsonObject b = new JsonObject();
        JsonObject o = user(other);
        b.addProperty("uid", uid);
        b.addProperty("plusCut", plusCut);
        b.addProperty("amount", amount);
        b.addProperty("billDesc", desc);
        b.addProperty("billName", name);
        b.addProperty("nickName", str(o, "nickName"));
        b.addProperty("avatarUrl", str(o, "avatarUrl"));
        st.insert("bills", b);
    }

    /** goodsType 0: a circle's membership, 1: an article (reward), 2/3/4: a video, file or audio resource. */
    private static String goodsColl(int goodsType) {
        return goodsType == 0 ? "groups" : goodsType == 1 ? "articles" : "res";
    }

    private Object submitOrder(Req q) {
        q.needMe();
        JsonObject goods = st.find(goodsColl(q.i("goodsType", 0)), q.s("goodsId"));
        if (goods == null) throw new ApiError(1, "内容不存在或已删除");
        JsonObject o = insertMine(q, "orders");
        o.addProperty("orderNo", "NO" + str(o, "id"));
        o.addProperty("orderAmount", dbl(goods, "payAmount"));
        o.addProperty("payStatus", 0);
        return o;
    }

    /** The order string handed to the payment SDK: unsigned, so no payment service would accept it. */
    private Object doPay(Req q) {
        JsonObject o = first("orders", x -> q.s("orderNo").equals(str(x, "orderNo")) && q.needMe().equals(str(x, "uid")));
        if (o == null) throw new ApiError(1, "订单不存在");
        if (num(o, "payStatus") == 1) throw new ApiError(1, "订单已支付");
        // Alipay's app-pay order string puts out_trade_no and total_amount inside a biz_content
        // JSON and also needs timestamp and version; here they stand at the top level beside an
        // empty sign.
        return "app_id=stub&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + str(o, "orderNo") + "&total_amount=" + dbl(o, "orderAmount") + "&sign_type=RSA2&sign=";
    }

    /** The payment service's notice that an order was paid: the buyer gets the goods, the seller the amount. */
    private void payNotice(String orderNo) {
        JsonObject o = first("orders", x -> orderNo.equals(str(x, "orderNo")));
        if (o == null || num(o, "payStatus") == 1) return;
        o.addProperty("payStatus", 1);
        int type = num(o, "goodsType");
        String buyer = str(o, "uid"), coll = goodsColl(type);
        JsonObject goods = st.find(coll, str(o, "goodsId"));
        if (goods == null) return;
        st.mark("buy", coll, str(goods, "id"), buyer, true);
        if (type == 0) join(str(goods, "id"), buyer, 0);
        else {
            JsonObject p = new JsonObject();
            p.addProperty("uid", buyer);
            p.addProperty("bizType", type);
            p.addProperty("bizId", str(goods, "id"));
            st.insert("purchases", p);
        }
        String name = str(goods, type == 0 ? "groupName" : type == 1 ? "title" : "resName");
        String desc = type == 0 ? "付费入圈" : type == 1 ? "文章打赏" : "购买资源";
        String seller = str(goods, "uid");
        double amount = dbl(o, "orderAmount");
        bill(buyer, 2, amount, desc, name, seller);
        JsonObject s = user(seller);
        if (s != null) {
            s.addProperty("balance", dbl(s, "balance") + amount);
            bill(seller, 1, amount, desc, name, buyer);
        }
    }

    private Object pkVote(Req q) {
        String me = q.needMe();
        JsonObject pk = st.find("pks", q.s("pkId"));
        if (pk == null) throw new ApiError(1, "内容不存在或已删除");
        if (first("pkVotes", o -> me.equals(str(o, "uid")) && q.s("pkId").equals(str(o, "pkId"))) != null) throw new ApiError(1, "已经投过票了");
        insertMine(q, "pkVotes");
        Store.add(pk, "voteCnt", 1);
        return "";
    }

    private static boolean pair(JsonObject o, String a, String b) {
        return (a.equals(str(o, "uid")) && b.equals(str(o, "fid"))) || (b.equals(str(o, "uid")) && a.equals(str(o, "fid")));
    }

    private boolean isFriend(String a, String b) {
        return !a.isEmpty() && count("friends", o -> a.equals(str(o, "uid")) && b.equals(str(o, "fid"))) > 0;
    }

    private void befriend(String a, String b) {
        if (user(b) == null) throw new ApiError(1, "用户不存在");
        for (String[] p : new String[][]{{a, b}, {b, a}}) {
            if (isFriend(p[0], p[1])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("uid", p[0]);
            o.addProperty("fid", p[1]);
            st.insert("friends", o);
        }
        for (JsonObject r : st.all("friendReqs"))
            if ((a.equals(str(r, "toUserId")) && b.equals(str(r, "fromUserId"))) || (b.equals(str(r, "toUserId")) && a.equals(str(r, "fromUserId"))))
                r.addProperty("reqStatus", 1);
    }

    private Object friends(String me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject f : st.all("friends")) {
            if (!me.equals(str(f, "uid")) || user(str(f, "fid")) == null) continue;
            out.add(userView(user(str(f, "fid")), me));
        }
        return out;
    }

    private Object friendRequest(Req q) {
        String from = q.s("fromUserId").isEmpty() ? q.needMe() : q.s("fromUserId");
        String to = q.s("toUserId");
        JsonObject u = user(from);
        if (u == null || user(to) == null) throw new ApiError(1, "用户不存在");
        if (isFriend(from, to)) throw new ApiError(1, "你们已经是好友了");
        st.all("friendReqs").removeIf(o -> from.equals(str(o, "fromUserId")) && to.equals(str(o, "toUserId")));
        JsonObject o = q.body.deepCopy();
        o.addProperty("uid", from);
        o.addProperty("fid", from);
        o.addProperty("reqStatus", 0);
        st.insert("friendReqs", o);
        return "";
    }

    private Object remark(Req q) {
        String me = q.needMe();
        String fid = q.s("fid").isEmpty() ? q.s("toUid") : q.s("fid");
        JsonObject f = first("friends", o -> me.equals(str(o, "uid")) && fid.equals(str(o, "fid")));
        if (f == null) throw new ApiError(1, "对方不是你的好友");
        f.addProperty("remarkName", q.s("remarkName"));
        return "";
    }

    /** Messages others sent to the caller (private) or to a group chat or circle he is in, each handed over once. */
    private Object imPull(Req q) {
        String me = q.needMe();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : st.all("imMsgs")) {
            if (me.equals(str(o, "uid")) || str(o, "delivered").contains("," + me + ",")) continue;
            String target = str(o, "targetId");
            boolean mine;
            if (num(o, "conversationType") == 1) mine = me.equals(target);
            else if (target.startsWith("chat")) {
                JsonObject c = st.find("groupChats", target.substring(4));
                mine = c != null && str(c, "memberIds").contains("," + me + ",");
            } else mine = isMember(target, me);
            if (!mine) continue;
            o.addProperty("delivered", str(o, "delivered") + me + ",");
            JsonObject v = o.deepCopy();
            v.addProperty("senderUserId", str(o, "uid"));
            out.add(v);
        }
        return out;
    }

    private Object launchGroupChat(Req q) {
        String me = q.needMe();
        JsonObject o = insertMine(q, "groupChats");
        StringBuilder ids = new StringBuilder("," + me + ",");
        for (String id : ids(q, "memberIds", "memberId")) if (!ids.toString().contains("," + id + ",")) ids.append(id).append(',');
        o.addProperty("memberIds", ids.toString());
        o.addProperty("chatType", 0); // 1 is a circle's group (GroupChatSettingActivity.getCircleGroupInfo)
        return "chat" + str(o, "id"); // the IM group of a friends' group chat
    }

    private JsonObject chat(Req q) {
        q.needMe();
        JsonObject c = st.find("groupChats", q.s("groupChatId"));
        if (c == null) throw new ApiError(1, "群聊不存在");
        return c;
    }

    // ---------------------------------------------------------------- exam photo
    /** The day a paper counts for: the exam day the user picked, else the day it was sent. */
    private static String examDay(JsonObject o) {
        String t = str(o, "examTime");
        return (t.length() >= 10 ? t : str(o, "createTime")).substring(0, 10);
    }

    private JsonObject ccGrade(String gradeId) {
        for (JsonObject s : st.all("ccStages"))
            for (JsonElement g : s.getAsJsonArray("grades"))
                if (gradeId.equals(str(g.getAsJsonObject(), "gradeId"))) return g.getAsJsonObject();
        return null;
    }

    private String ccSubject(String gradeId, String subjectId) {
        JsonObject g = ccGrade(gradeId);
        if (g != null)
            for (JsonElement x : g.getAsJsonArray("subjects"))
                if (subjectId.equals(str(x.getAsJsonObject(), "subjectId"))) return str(x.getAsJsonObject(), "subject");
        return "";
    }

    /** The fields an exam paper is read by: its id, pictures, grade and subject names, reads. */
    private void examView(JsonObject v, JsonObject o) {
        v.addProperty("examId", str(o, "id"));
        v.add("cdnUrls", o.has("images") ? o.get("images") : new JsonArray());
        JsonObject g = ccGrade(str(o, "gradeId"));
        v.addProperty("gradeName", g == null ? "" : str(g, "gradeName"));
        v.addProperty("subjectName", ccSubject(str(o, "gradeId"), str(o, "subjectId")));
        v.addProperty("readingCnt", String.valueOf(num(o, "clickCnt")));
    }

    /** Province and city filters by canton code, against the names the paper was sent with. */
    private boolean inCanton(JsonObject o, Req q) {
        JsonObject p = st.find("cantons", q.s("provinceCode")), c = st.find("cantons", q.s("cityCode"));
        return (q.s("provinceCode").isEmpty() || p != null && str(p, "cantonName").equals(str(o, "addressProvince")))
                && (q.s("cityCode").isEmpty() || c != null && str(c, "cantonName").equals(str(o, "addressCity")));
    }

    private static boolean within(JsonObject o, String timeUnit) {
        java.time.LocalDate now = java.time.LocalDate.now(), from;
        switch (timeUnit) {
            case "last3Day": from = now.minusDays(3); break;
            case "lastMonth": from = now.minusMonths(1); break;
            case "last3Month": from = now.minusMonths(3); break;
            case "lastYear": from = now.minusYears(1); break;
            default: return true;
        }
        return !java.time.LocalDate.parse(examDay(o)).isBefore(from);
    }

    /** One user's papers (the caller's unless toUid names another), by subject and by exam day. */
    private Object userExams(Req q) {
        String who = q.s("toUid").isEmpty() ? q.needMe() : q.s("toUid");
        String day = q.s("releaseYear").isEmpty() ? "" : q.s("releaseDay").isEmpty()
                ? String.format("%s-%02d", q.s("releaseYear"), q.i("releaseMonth", 0))
                : String.format("%s-%02d-%02d", q.s("releaseYear"), q.i("releaseMonth", 0), q.i("releaseDay", 0));
        boolean other = !who.equals(q.me());
        return page(q, filter(st.newest("exams"), o -> num(o, "qa") == 0 && who.equals(str(o, "uid")) && (!other || num(o, "level") == 1 && !st.marked("shield", "exams", str(o, "id"), q.me()))
                && match(o, "subjectId", q.s("subjectId")) && examDay(o).startsWith(day)), "exams");
    }

    /** Grades the caller has papers in, each with the subjects of those papers. */
    private Object examGrades(Req q) {
        String me = q.needMe();
        Map<String, JsonObject> out = new LinkedHashMap<>();
        for (JsonObject o : st.newest("exams")) {
            JsonObject g = ccGrade(str(o, "gradeId"));
            if (!me.equals(str(o, "uid")) || num(o, "qa") != 0 || g == null) continue;
            JsonObject mine = out.computeIfAbsent(str(g, "gradeId"), k -> {
                JsonObject x = g.deepCopy();
                x.add("subjects", new JsonArray());
                return x;
            });
            for (JsonElement sub : g.getAsJsonArray("subjects"))
                if (str(o, "subjectId").equals(str(sub.getAsJsonObject(), "subjectId")) && !mine.getAsJsonArray("subjects").contains(sub))
                    mine.getAsJsonArray("subjects").add(sub);
        }
        return new ArrayList<>(out.values());
    }

    /** Others' comments on the caller's help requests, newest first; listing them marks them seen. */
    private Object helpReplies(Req q) {
        String me = q.needMe();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : helpComments(me)) {
            JsonObject exam = st.find("exams", str(c, "examId"));
            JsonObject v = view(c, me, null);
            v.addProperty("examContent", str(exam, "content"));
            v.add("cdnUrls", exam.has("images") ? exam.get("images") : new JsonArray());
            out.add(v);
            c.addProperty("helpSeen", 1);
        }
        return page(q, out, null);
    }

    private List<JsonObject> helpComments(String me) {
        return filter(st.newest("examComment"), c -> {
            JsonObject exam = st.find("exams", str(c, "examId"));
            return exam != null && num(exam, "qa") == 1 && me.equals(str(exam, "uid")) && !me.equals(str(c, "uid"));
        });
    }

    /** Likes (bizType 0) and comments (bizType 1) on the caller's papers; listing them marks them read. */
    private Object examNotices(Req q) {
        String me = q.needMe();
        List<JsonObject> l = filter(st.newest("notices"), o -> me.equals(str(o, "toUid")) && "exams".equals(str(o, "coll")));
        List<JsonObject> out = page(q, l, "notices");
        for (JsonObject v : out) v.addProperty("bizType", "comment".equals(str(v, "opType")) ? 1 : 0);
        for (JsonObject o : l) o.addProperty("hasRead", "1");
        return out;
    }

    private Object examCalendar(Req q) {
        String me = q.needMe();
        String ym = String.format("%s-%02d", q.s("releaseYear"), q.i("releaseMonth", 0));
        Map<String, JsonObject> byDay = new LinkedHashMap<>();
        for (JsonObject o : st.all("exams")) {
            if (!me.equals(str(o, "uid")) || num(o, "qa") != 0 || !examDay(o).startsWith(ym)) continue;
            JsonObject x = byDay.computeIfAbsent(examDay(o), d -> {
                JsonObject n = new JsonObject();
                n.addProperty("releaseDay", Integer.parseInt(d.substring(8)));
                n.addProperty("releaseYear", q.s("releaseYear"));
                n.addProperty("releaseMonth", q.s("releaseMonth"));
                n.addProperty("dayCount", 0);
                n.add("subjectVOS", new JsonArray());
                return n;
            });
            Store.add(x, "dayCount", 1);
            JsonObject sub = new JsonObject();
            sub.addProperty("id", str(o, "subjectId"));
            sub.addProperty("subject", ccSubject(str(o, "gradeId"), str(o, "subjectId")));
            if (!x.getAsJsonArray("subjectVOS").contains(sub)) x.getAsJsonArray("subjectVOS").add(sub);
        }
        return new ArrayList<>(byDay.values());
    }

    private Object examAnalyze(Req q) {
        String me = q.needMe();
        List<JsonObject> l = filter(st.all("exams"), o -> me.equals(str(o, "uid")) && num(o, "qa") == 0 && match(o, "subjectId", q.s("subjectId")) && match(o, "gradeId", q.s("gradeId")));
        l.sort((a, b) -> examDay(a).compareTo(examDay(b)));
        JsonArray mine = new JsonArray();
        for (JsonObject e : l) {
            JsonObject x = new JsonObject();
            x.addProperty("examId", str(e, "id"));
            x.addProperty("score", str(e, "score"));
            x.addProperty("examTime", examDay(e));
            mine.add(x);
        }
        // the subject's averages over every published paper of that grade and subject
        List<JsonObject> all = filter(st.all("exams"), o -> num(o, "qa") == 0 && !str(o, "score").isEmpty() && match(o, "subjectId", q.s("subjectId")) && match(o, "gradeId", q.s("gradeId")));
        double max = 0, min = 0, sum = 0;
        for (JsonObject e : all) {
            double sc = Double.parseDouble(str(e, "score"));
            max = e == all.get(0) ? sc : Math.max(max, sc);
            min = e == all.get(0) ? sc : Math.min(min, sc);
            sum += sc;
        }
        JsonObject avg = new JsonObject();
        avg.addProperty("subjectName", ccSubject(q.s("gradeId"), q.s("subjectId")));
        avg.addProperty("examCnt", all.size());
        avg.addProperty("avgScore", all.isEmpty() ? "0" : String.format("%.1f", sum / all.size()));
        avg.addProperty("maxScore", String.valueOf(max));
        avg.addProperty("minScore", String.valueOf(min));
        JsonObject o = new JsonObject();
        o.add("analyzeUserExamVO", mine);
        o.add("authUserInfoVO", (JsonObject) ccUser(me));
        o.add("examSubjectAvgVO", avg);
        return o;
    }

    {
        replyOf.put("newsComment", "newsReply");
        replyOf.put("catComment", "catReply");
        replyOf.put("dyComment", "dyReply");
        replyOf.put("artComment", "artReply");
        replyOf.put("fdComment", "fdReply");
        replyOf.put("resComment", "resReply");
        replyOf.put("pkComment", "pkReply");
    }
}
