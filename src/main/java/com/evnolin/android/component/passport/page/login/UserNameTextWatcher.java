/*
 * Drives email suggestions for a username field. On each text change it clears the adapter's
 * shared list and refills it with the typed local part joined to each known domain that contains
 * the text after the @. It then refreshes the adapter and opens the dropdown. The domain list is
 * built once, in the constructor.
 */
package com.evnolin.android.component.passport.page.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;

import com.evnolin.android.component.passport.logger.PassportLogger;

import java.util.ArrayList;
import java.util.List;

public class UserNameTextWatcher implements TextWatcher {
    private AutoCompleteTextView username;
    public EmailAdapter emailAdapter;
    private List<String> AUTO_EMAILS;//自动补全的邮箱

    public UserNameTextWatcher(AutoCompleteTextView username, EmailAdapter emailAdapter) {
        this.username = username;
        this.emailAdapter = emailAdapter;
        this.AUTO_EMAILS = initEmail();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String input = s.toString();
        // The shared list is cleared before refilling, so suggestions for earlier input never
        // linger. notifyDataSetChanged has to come after the refill.
        emailAdapter.mList.clear();
        autoAddEmails(input);
        emailAdapter.notifyDataSetChanged();
        // If the field's window token is not valid, showDropDown throws BadTokenException. Here it
        // is logged as a warning and typing goes on.
        try {
            username.showDropDown();
        } catch (WindowManager.BadTokenException b) {
            PassportLogger.get().w(b);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 邮箱自动补全
     */
    private void autoAddEmails(String input) {
        if (input.length() > 0) {
            for (int i = 0; i < AUTO_EMAILS.size(); i++) {
                if (input.contains("@")) {
                    // indexOf finds the first @. An empty suffix, as in "bob@", is contained in
                    // every domain, so all 12 are suggested.
                    String working_suffix = input.substring(input.indexOf("@") + 1, input.length());
                    if (AUTO_EMAILS.get(i).contains(working_suffix)) {
                        String result = input.substring(0, input.indexOf("@")) + AUTO_EMAILS.get(i);
                        emailAdapter.mList.add(result);
                    }
                }
            }
        }
    }

    /**
     * 初始化语料库
     */
    private ArrayList<String> initEmail() {
        // Fixed dictionary of 12 domains. Each keeps its leading @ so it can be appended directly
        // after the local part.
        ArrayList<String> initial_list = new ArrayList<String>(); //初始的邮箱字典。
        initial_list.add("@portal.example");
        initial_list.add("@sina.com");
        initial_list.add("@163.com");
        initial_list.add("@qq.com");
        initial_list.add("@vip.qq.com");
        initial_list.add("@sohu.com");
        initial_list.add("@126.com");
        initial_list.add("@gmail.com");
        initial_list.add("@sina.cn");
        initial_list.add("@hotmail.com");
        initial_list.add("@vip.sina.com");
        initial_list.add("@139.com");
        return initial_list;
    }
}
