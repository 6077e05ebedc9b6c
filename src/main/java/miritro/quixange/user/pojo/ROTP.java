/*
 * Holds a response with status, error flag, domain and message, plus a nested User that in turn
 * holds a UserAddress. Every level has getters and setters. User and UserAddress are non-static
 * inner classes, so creating one by hand needs an enclosing instance, as in rotp.new User() and
 * user.new UserAddress().
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * message is public and has no SerializedName tag, unlike the other fields.
 */
public class ROTP {

    /**
     * status comes from the JSON body and is separate from the HTTP code of the response.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("error")
    private boolean error;
    @SerializedName("domain")
    private String domain;
    /**
     * Read and written by Gson under the key message; direct field access and
     * getMessage/setMessage reach the same value.
     */
    public String message;
    /**
     * Holds the nested user object; it stays null if the JSON has no user key.
     */
    @SerializedName("user")
    private User user;

    public String getDomain() {
        return domain;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public User getUser() {
        return user;
    }

    public boolean isError() {
        return error;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Holds the account data in the response. user_type_id is an int whose values are not
     * interpreted here.
     */
    public class User {
        @SerializedName("id")
        private int id;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("store_id")
        private int storeId;
        @SerializedName("name")
        private String name;
        @SerializedName("email")
        private String email;
        @SerializedName("user_type_id")
        private int  userTypeId;
        /**
         * Nested address object keyed user_address; null when that key is absent.
         */
        @SerializedName("user_address")
        private UserAddress userAddress;

        public String getEmail() {
            return email;
        }

        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getName() {
            return name;
        }

        public int getStoreId() {
            return storeId;
        }

        public UserAddress getUserAddress() {
            return userAddress;
        }

        public int getUserTypeId() {
            return userTypeId;
        }

        /**
         * The setters only assign and do no checks, so fields can be changed after parsing without
         * any rule enforced here.
         */
        public void setEmail(String email) {
            this.email = email;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStoreId(int storeId) {
            this.storeId = storeId;
        }

        public void setUserAddress(UserAddress userAddress) {
            this.userAddress = userAddress;
        }

        public void setUserTypeId(int userTypeId) {
            this.userTypeId = userTypeId;
        }

        /**
         * Has the same fields and JSON keys as SAddress.Address.UserAddress but is a separate
         * type, so values cannot be assigned between the two without copying field by field.
         */
        public class UserAddress
        {
            @SerializedName("id")
            private int id;
            @SerializedName("doorno")
            private String doorno;
            @SerializedName("street")
            private String street;
            @SerializedName("landmark")
            private String landmark;
            /**
             * pincode is a String, while district and state are given only as int ids.
             */
            @SerializedName("pincode")
            private String pincode;
            @SerializedName("user_id")
            private int userId;
            @SerializedName("district_id")
            private int districtId;
            @SerializedName("state_id")
            private int stateId;
            @SerializedName("is_active")
            private int isActive;

            public int getDistrictId() {
                return districtId;
            }

            public String getDoorno() {
                return doorno;
            }

            public int getId() {
                return id;
            }

            public int getIsActive() {
                return isActive;
            }

            public String getLandmark() {
                return landmark;
            }

            public String getPincode() {
                return pincode;
            }

            public int getStateId() {
                return stateId;
            }

            public String getStreet() {
                return street;
            }

            public int getUserId() {
                return userId;
            }

            public void setDistrictId(int districtId) {
                this.districtId = districtId;
            }

            public void setDoorno(String doorno) {
                this.doorno = doorno;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setIsActive(int isActive) {
                this.isActive = isActive;
            }

            public void setLandmark(String landmark) {
                this.landmark = landmark;
            }

            public void setPincode(String pincode) {
                this.pincode = pincode;
            }

            public void setStateId(int stateId) {
                this.stateId = stateId;
            }

            public void setStreet(String street) {
                this.street = street;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }
        }

    }
}
