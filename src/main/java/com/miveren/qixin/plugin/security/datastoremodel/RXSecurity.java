/*
 * xUtils table mapping for rxsecurity: each row links an original file path to its encrypted file
 * path for one account, with id as primary key. Plain getters and setters, fields start unset.
 */
package com.miveren.qixin.plugin.security.datastoremodel;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 加密文件记录: 原文件路径 (linked_path) 与加密后文件, 按账号区分
 */
@Table(name = "rxsecurity")
public class RXSecurity {

    @Id(column = "id")
    private int id;

    /**
     * Path of the original file; a lookup uses it with account to find the encrypted copy.
     */
    @Column(column = "linked_path")
    private String linked_path;

    @Column(column = "encrypt_path")
    private String encrypt_path;

    @Column(column = "account")
    private String account;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLinked_path() {
        return linked_path;
    }

    public void setLinked_path(String linked_path) {
        this.linked_path = linked_path;
    }

    public String getEncrypt_path() {
        return encrypt_path;
    }

    public void setEncrypt_path(String encrypt_path) {
        this.encrypt_path = encrypt_path;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
