/*
 * Holds a response with status, error flag, domain, message and address_data. address_data holds
 * an account (Address), which nests a UserAddress with the postal fields. The outer and Address
 * fields are matched by Java name, while UserAddress fields use SerializedName keys. The outer
 * fields are public and also have getters.
 */
package miritro.quixange.user.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Every field here is public and has no SerializedName tag. Both nested classes are non-static.
 */
public class SAddress {

	/**
	 * Public fields and getters reach the same storage, so a direct write is what the getters
	 * return.
	 */
	public boolean error;
	public String domain;
	public int status;
	public String message;
	/**
	 * Matched by field name, so the JSON key must be exactly address_data.
	 */
	public Address address_data;

	/**
	 * Carries account fields such as name, mobile, email, otp and api_token, and keeps the postal
	 * part in user_address. Getters only, so it is filled by deserialization.
	 */
	public class Address
	{
		private int id;
		private String name;
		private String mobile;
		private String otp;
		private String email;
		/**
		 * store_id is a String here, while ROTP.User.storeId is an int.
		 */
		private String store_id;
		private int user_type_id;
		private String api_token;
		/**
		 * updated_at and created_at stay raw Strings; no date parsing happens here.
		 */
		private String updated_at;
		private String created_at;
		private int is_active;
		private UserAddress user_address;

		public String getApi_token() {
			return api_token;
		}

		public String getCreated_at() {
			return created_at;
		}

		public String getEmail() {
			return email;
		}

		public int getId() {
			return id;
		}

		public int getIs_active() {
			return is_active;
		}

		public String getMobile() {
			return mobile;
		}

		public String getName() {
			return name;
		}

		public String getOtp() {
			return otp;
		}

		public String getStore_id() {
			return store_id;
		}

		public String getUpdated_at() {
			return updated_at;
		}

		public UserAddress getUser_address() {
			return user_address;
		}

		public int getUser_type_id() {
			return user_type_id;
		}

		/**
		 * Only this level uses SerializedName tags, and it has setters as well as getters, unlike
		 * Address.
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

	public Address getAddress_data() {
		return address_data;
	}

	public boolean isError() {
		return error;
	}

	public String getDomain() {
		return domain;
	}

	public int getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}
}
