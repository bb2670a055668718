/*
 * A Gson model of a user's status. Only status has a getter; userId is filled in but not exposed.
 */
package profile;

import com.google.gson.annotations.SerializedName;

public class UserStatus {

    @SerializedName("userId")
    private String userId;

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
