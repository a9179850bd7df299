/*
 * One static list of contacts, shared by every screen of the module.
 */
package com.ellatro.in;

import com.ellatro.in.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 易会模块的共享状态：选人界面已选中的联系人
 */
public class EhuiApplication {

    public static List<ContactBean> list = new ArrayList<>();
}
