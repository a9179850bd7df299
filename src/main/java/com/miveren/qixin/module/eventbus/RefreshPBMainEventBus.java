package com.miveren.qixin.module.eventbus;

/**
 * 登录后自定义配置已更新，党建首页据此刷新。
 */
public class RefreshPBMainEventBus {
}
