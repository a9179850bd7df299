/*
 * Failure reasons passed to connectionClosedOnError.
 */
package com.miveren.qixin.service.manager.engine.connection;

/**
 * 连接失败的原因
 */
public enum RuixinConnectionResult {
    conflict, canceled, netInvalid, initError, imAuthError, kickoff
}
