/*
 * Finds topics in post text and renders them as clickable spans in TextViews. A topic is a '#', at
 * least one other character, and a later '#'. Topics are located either by a
 * character-by-character scan or by a regex whose Topic positions feed the final-text builders.
 * Every rendered piece comes from one of the two span builders, which use the stored context for
 * styling and the stored activity to open the dynamic detail screen on tap. A closing '#' is
 * consumed by its topic, so in "#a#b#" only "#a#" counts.
 */
package com.jalbetro.onehit.runescape;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.common.BaseFragment;
import com.jalbetro.onehit.common.Topic;
import com.jalbetro.onehit.runescape.ui.ClickableText;
import com.jalbetro.onehit.utils.ActivityUtils;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TopicUtil {

    /**
     * Activity that both click handlers pass to the detail-screen launch.
     */
    private BaseActivity mActivity;
    /**
     * Context handed to each ClickableText span.
     */
    private Context context;
    private BaseFragment mFragment;

    public TopicUtil(Context context,BaseActivity activity) {
        this.context = context;
        this.mActivity = activity;
    }

    public TopicUtil(Context context,BaseFragment baseFragment){
        this.context = context;
        this.mFragment = baseFragment;
        // The fragment's activity reference is read once here, so click handlers use whatever
        // value it held at construction.
        mActivity = mFragment.mActivity;
    }

    /**
     * @param originContent
     * @return 将"#"之间的内容提取出来
     */
    public StringBuilder getResultContent(String originContent) {
        // Collects the text between each '#' pair into a comma-separated list without the '#'
        // marks: "x#ab#y#cd#" gives "ab,cd".
        StringBuilder topicStr = new StringBuilder();
        char[] cs = new char[originContent.length()];

        char[] originContentArr = originContent.toCharArray();
        for (int i = 0; i < originContentArr.length; i++) {

            char c = originContentArr[i];

            if (c == '#') {

                // A '#' in the final position cannot open a topic, so scanning stops and returns
                // what has been collected.
                if (i == originContentArr.length - 1) {
                    return topicStr;
                } else {

                    for (int j = i + 1; j < originContentArr.length; j++) {
                        char cc = originContentArr[j];

                        if (cc == '#') {
                            // For adjacent "##", setting i to j-1 lets the outer increment land on
                            // the second '#', which then opens its own search. Setting j past the
                            // end exits this inner loop.
                            if ((j - i) == 1) {
                                i = j - 1;
                                j = originContentArr.length;
                                continue;
                            } else if ((j - i) > 1) {
                                //当“#"  出现至少两次
                                if(!TextUtils.isEmpty(topicStr.toString().trim())) {
                                    topicStr.append("," + originContent.substring(i + 1, j));
                                } else {
                                    topicStr.append(originContent.substring(i + 1, j));
                                }
                                // Resuming after j means the closing '#' cannot also open the next
                                // topic.
                                i = j;
                                j = originContentArr.length;
                                continue;
                            }
                        } else {
                            // No closing '#' remains, so the outer loop goes on from the character
                            // after this '#'.
                            if (j == originContentArr.length - 1) {
                                break;
                            } else
                                continue;
                        }

                    }
                }
            } else {
                continue;

            }
        }
        return topicStr;
    }

    /**
     * 话题高亮
     */
    public TextView setListHighLight(TextView view, String originContent,String dynamicId) {

        char[] cs = new char[originContent.length()];

        // Appends to whatever the view already holds, each character exactly once. A "#...#" run
        // becomes one toolbar_green_color span. Every other character becomes its own dark_de
        // span, including an unpaired or doubled '#'. Normal spans always open the detail screen,
        // so almost the whole text is tappable.
        char[] originContentArr = originContent.toCharArray();
        for (int i = 0; i < originContentArr.length; i++) {

            char c = originContentArr[i];

            if (c == '#') {

                if (i == originContentArr.length - 1) {
                    view.append(getNormalClickableBuilder(String.valueOf(c), dynamicId));
                    break;
                } else {

                    for (int j = i + 1; j < originContentArr.length; j++) {
                        char cc = originContentArr[j];

                        if (cc == '#') {
                            if ((j - i) == 1) {
                                view.append(getNormalClickableBuilder(String.valueOf(c), dynamicId));
                                i = j - 1;
                                j = originContentArr.length;
                                continue;
                            } else if ((j - i) > 1) {
                                // substring(i, j + 1) keeps both '#' marks inside the topic span,
                                // unlike getResultContent.
                                view.append(getTopicClickableBuilder(originContent.substring(i, j + 1), dynamicId));
                                i = j;
                                j = originContentArr.length;
                                continue;
                            }
                        } else {
                            if (j == originContentArr.length - 1) {
                                view.append(getNormalClickableBuilder(String.valueOf(c), dynamicId));
                                break;
                            } else
                                continue;
                        }
                    }
                }
            } else {
                view.append(getNormalClickableBuilder(String.valueOf(c), dynamicId));
            }
        }
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the spans are
        // drawn but never fire.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }


    /**
     * 话题高亮
     */
    public TextView setHighLight(TextView view, String originContent,String dynamicId) {
        // Clears the view first. Non-topic characters are appended as plain unstyled text, so only
        // topics react to taps.
        view.setText("");
        char[] cs = new char[originContent.length()];

        char[] originContentArr = originContent.toCharArray();
        for (int i = 0; i < originContentArr.length; i++) {

            char c = originContentArr[i];

            if (c == '#') {

                if (i == originContentArr.length - 1) {
                    view.append(String.valueOf(c));
                    break;
                } else {

                    for (int j = i + 1; j < originContentArr.length; j++) {
                        char cc = originContentArr[j];

                        if (cc == '#') {
                            if ((j - i) == 1) {
                                view.append(String.valueOf(c));
                                i = j - 1;
                                j = originContentArr.length;
                                continue;
                            } else if ((j - i) > 1) {
                                view.append(getTopicClickableBuilder(originContent.substring(i, j + 1),dynamicId));
                                i = j;
                                j = originContentArr.length;
                                continue;
                            }
                        } else {
                            if (j == originContentArr.length - 1) {
                                view.append(String.valueOf(c));
                                break;
                            } else
                                continue;
                        }

                    }
                }
            } else {
                view.append(String.valueOf(c));
            }
        }
        view.setMovementMethod(LinkMovementMethod.getInstance());
        return view;
    }

    public SpannableStringBuilder getTopicClickableBuilder(String activeName, final String dynamicId) {
        // The whole string gets a single ClickableText span. EXCLUSIVE_EXCLUSIVE keeps text later
        // inserted at either edge outside the span.
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder(activeName);
        int start = 0;
        int end = spanableInfo.length();
        ClickableSpan clickSpan = new ClickableText(context,R.color.toolbar_green_color, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null dynamicId makes a topic tap do nothing.
                if(!TextUtils.isEmpty(dynamicId))
                    ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,dynamicId);
            }
        });
        spanableInfo.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public SpannableStringBuilder getNormalClickableBuilder(String text, final String dynamicId) {
        SpannableStringBuilder spanableInfo = new SpannableStringBuilder(text);
        int start = 0;
        int end = spanableInfo.length();
        ClickableSpan clickSpan = new ClickableText(context,R.color.dark_de, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike topic spans, this launches even when dynamicId is empty.
                ActivityUtils.startSinglePicDynamicDetailActivity(mActivity,dynamicId);
            }
        });
        spanableInfo.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    public boolean containTopic(String originContent) {
        // True exactly when a '#', at least one other character and a later '#' appear in that
        // order, which is the same test as the getTopicList regex. "##" and "a#" give false,
        // "x#a#" gives true, and null or empty content gives false.
        if(!TextUtils.isEmpty(originContent)) {
            char[] cs = new char[originContent.length()];
            char[] originContentArr = originContent.toCharArray();
            for (int i = 0; i < originContentArr.length; i++) {
                char c = originContentArr[i];
                if (c == '#') {
                    if (i == originContentArr.length - 1) {
                        return false;
                    } else {
                        for (int j = i + 1; j < originContentArr.length; j++) {
                            char cc = originContentArr[j];
                            if (cc == '#') {
                                if ((j - i) == 1) {
                                    i = j - 1;
                                    j = originContentArr.length;
                                    continue;
                                } else if ((j - i) > 1) {
                                    return true;
                                }
                            } else {
                                if (j == originContentArr.length - 1) {
                                    break;
                                } else
                                    continue;
                            }
                        }
                    }
                } else {
                    continue;
                }
            }
        }
        return false;
    }



    /**
     * 获取topics list  start end为包含了#
     * @param content
     * @return
     */
    public LinkedList<Topic> getTopicList(String content) {
        LinkedList<Topic> topics = new LinkedList<>();
        // Matches need at least one non-'#' character between two '#' marks. Matches don't
        // overlap, so a shared '#' belongs only to the earlier topic.
        String pattern = "#[^#]+#";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(content);
        int count = 0;
        while (matcher.find()) {
            String group = matcher.group();
            count++;
            // start is the opening '#' and end is stored inclusive as the closing '#' index: in
            // "x#ab#" the topic is start 1, end 4, text "#ab#".
            Topic topic = new Topic(matcher.start(), (matcher.end() - 1), group);
            topics.add(topic);
        }
        return topics;
    }

    /**
     * 给tv设置最终的内容
     *
     * @param view
     * @param content
     */
    public void setFinalText(TextView view, String content, LinkedList<Topic> topics,String dynamicId) {
        // Rebuilds the view from content and from topics produced by getTopicList on that same
        // content, in ascending order.
        view.setText("");
        int lastEnd = 0;
        for (int i = 0; i < topics.size(); i++) {
            // 得到一个话题
            Topic topic = topics.get(i);
            //普通文本
            if (lastEnd < topic.start) {
                // lastEnd 0 means no topic has been placed yet, so the gap starts at index 0;
                // later gaps start one past the previous inclusive end. For "hi #ab# ok": "hi " (0
                // to 3), then topic "#ab#", then " ok" from index 7.
                if (lastEnd == 0) {
                    view.append(getNormalClickableBuilder(content.substring(lastEnd, topic.start), dynamicId));
                } else {
                    view.append(getNormalClickableBuilder(content.substring(lastEnd + 1, topic.start),dynamicId));
                }

            }

            view.append(getTopicClickableBuilder(topic.topicContent,dynamicId));
            //lastEnd赋值
            lastEnd = topic.end;
        }

        // 到最后还有剩余的内容
        if (lastEnd < content.length() - 1) {
            view.append(getNormalClickableBuilder(content.substring(lastEnd + 1, content.length()), dynamicId));
        }
    }


    public void setEditFinalText(EditText view, String content, LinkedList<Topic> topics,String dynamicId) {
        // Same layout as setFinalText for an EditText, with the same inclusive-end arithmetic.
        view.setText("");
        int lastEnd = 0;
        Topic topic ;
        for (int i = 0; i < topics.size(); i++) {

            topic = topics.get(i);
            if (lastEnd < topic.start) {
                view.append(getNormalClickableBuilder(content.substring(lastEnd == 0 ? lastEnd : lastEnd + 1, topic.start), dynamicId));
            }
            CharSequence eachTopic = getTopicClickableBuilder(topic.topicContent,dynamicId);
            view.append(eachTopic);
            lastEnd = topic.end;

        }

        // With no topics, the whole content is appended from index 0. Otherwise it is appended
        // from just past the last closing '#', which yields an empty string when that '#' is the
        // final character.
        if (lastEnd < content.length()) {
            view.append(getNormalClickableBuilder(content.substring(topics.isEmpty() ? lastEnd : lastEnd + 1), dynamicId));
        }

    }

}
