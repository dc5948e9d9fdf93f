/*
 * An EditText that puts a separator character in front of given character positions, for example
 * "1234 5678 9" for positions "4,8". Only the two-argument constructor reads the spaceChar and
 * spaceIndex attributes and installs the watcher; the others leave a plain field. On each edit the
 * watcher strips all separators, inserts them again with addSpace and writes the result back with
 * setText. The isChange flag makes the nested callbacks from that setText do nothing. Listeners
 * and afterTextChanged() get the text without separators.
 */
package com.vallalor.common.widget.text;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.vallalor.common.R;

import java.util.ArrayList;
import java.util.List;

public class SpaceEditText extends EditText {

    private String spaceChar = " ";
    private String spaceIndex = "";
    private List<Integer> indexList = new ArrayList<Integer>();
    private AfterTextChangedListener listener = null;

    public SpaceEditText(Context context) {
        super(context);
    }

    public SpaceEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SpaceEditText);
        // Replaces the default " " with the attribute value, which every edit then uses, so the
        // attribute has to be set.
        spaceChar = typedArray.getString(R.styleable.SpaceEditText_spaceChar);
        spaceIndex = typedArray.getString(R.styleable.SpaceEditText_spaceIndex);
        typedArray.recycle();
        if(!TextUtils.isEmpty(spaceIndex)) {
            // Must be integers separated by commas with no spaces, or parseInt throws.
            String[] indexs = spaceIndex.split(",");
            for (String str : indexs) {
                indexList.add(Integer.parseInt(str));
            }
        }
        System.out.println("spaceChar:" + spaceChar);
        System.out.println("indexList:" + indexList);
        editTextLintener();
    }

    public SpaceEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    public void editTextLintener() {
        this.addTextChangedListener(new TextWatcher() {
            /**
             * 内容是否改变
             */
            private boolean isChange = false;
            /**
             * 标记删除前 EditText 的 length
             */
            private int lastLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 输入前的总长度
                lastLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 输入后的总长度
                int length = s.length();
                // False only for the user's own edit; the setText below calls this method again
                // with isChange true.
                if (!isChange) {
                    // 获取光标的位置
                    int selectIndex = getSelectionEnd();
                    // Growing text. Equal lengths, as when a character is replaced, go to the
                    // delete branch.
                    if (lastLength < length) {
                        isChange = true;
                        String str = addSpace(s.toString());
                        int changeIndex = selectIndex;
                        if(selectIndex > 0 && selectIndex < str.length()) {
                            // Steps the cursor past a separator that was just inserted in front of
                            // it. Typing "x" after "12" in "1234 5678" gives "12x3 4567 8", and
                            // the cursor stays at 3.
                            if(str.charAt(selectIndex-1)==spaceChar.charAt(0))
                                changeIndex = selectIndex + 1;
                        }

						/*
						 * 如果在插入空格后长度大于字符串长度不会进入此判断条件 则光标位置不会改变
						 */
                        setText(str);
                        if (selectIndex < length) {
                            setSelection(changeIndex);
                        } else {
                            // Typing at the end, as "12345" turning into "1234 5", puts the cursor
                            // at the new end, 6.
                            setSelection(str.length());
                        }
                    } else {
                        isChange = true;
						/*
						 * （非常重要的一步）因为删除是在EditText中光标前 则光标位置应提前一个位置
						 */
                        String currentStr = s.toString();
                        int changeIndex = selectIndex;
                        // Deleting the character after a separator, as "1234 5" turning into "1234
                        // ", also removes that separator, so the text becomes "1234" and the
                        // cursor goes to 4.
                        if(selectIndex > 0 && currentStr.charAt(selectIndex-1)==spaceChar.charAt(0)) {
                            changeIndex = selectIndex - 1;
                            currentStr = currentStr.substring(0, selectIndex - 1) + currentStr.substring(selectIndex, currentStr.length());
                        }
                        // Deleting a separator itself, as in "1234 5678", brings it back in the
                        // same place, and the cursor lands just before it at 4.
                        String str = addSpace(currentStr);
                        setText(str);
                        if (selectIndex < length) {
                            setSelection(changeIndex);
                        } else {
                            setSelection(str.length());
                        }
                    }
                    // The setText pass is over, and with it its afterTextChanged: the next change is
                    // the user's again.
                    isChange = false;
                }
            }

            /**
             * 添加空格
             *
             * @param currentText
             */
            private String addSpace(String currentText) {
                // Counts positions in the text without separators, so the entries in indexList are
                // indexes into the bare characters.
                char[] chars = currentText.replace(spaceChar, "").toCharArray();
                StringBuffer sb = new StringBuffer("");
                for (int j = 0; j < chars.length; j++) {
                    if (indexList.contains(j)) {
                        sb.append(spaceChar);
                    }
                    sb.append(chars[j]);
                }
                return sb.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Skips the nested pass from setText, so the listener hears once per user edit.
                if(!isChange) {
                    if (null != listener)
                        listener.afterTextChanged(s.toString().replace(spaceChar,""));
                }
            }
        });
    }

    public String afterTextChanged() {
        // Current text with every separator removed.
        return this.getText().toString().replace(spaceChar, "");
    }

    public void setAfterTextChangedListener(SpaceEditText.AfterTextChangedListener listener) {
        this.listener = listener;
    }

    public interface AfterTextChangedListener {
        public void afterTextChanged(String content);
    }
}
