/*
 * A Room entity that stores the IM client's connection settings in the im_settings table, with a
 * setter for every field so both Room and callers can fill it. id, clientId and serverUrl map to
 * the columns mId, client_id and server_url; username and pwd keep their field names as column
 * names.
 */
package com.brirovio.dd.data.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * MQTT login of the IM client, handed out at login and kept in the im_settings table.
 */
@Entity(tableName = "im_settings")
public class IMSettings {
    /**
     * With autoGenerate set, Room assigns the id on insert while the field is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "mId")
    private long id;
    @ColumnInfo(name = "client_id")
    private String clientId;
    @ColumnInfo(name = "server_url")
    private String serverUrl;
    private String username;
    private String pwd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}
