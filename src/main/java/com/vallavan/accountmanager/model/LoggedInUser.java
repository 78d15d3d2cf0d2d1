/*
 * Serves as both request body and response for the account endpoints, mapping each field to a JSON
 * key through SerializedName. Each constructor fills only the keys one operation needs and leaves
 * the rest null, while getters and setters cover every field. Some keys differ from the field
 * names: txAccessName maps to "cpf" and compliment maps to "complement".
 */
package com.vallavan.accountmanager.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data class that captures user information for logged in users retrieved from LoginRepository
 */
public class LoggedInUser implements Serializable {

	@SerializedName("id")
	private String txId;
	@SerializedName("name")
	private String txName;
	/**
	 * Sent and read under the key "cpf". Only the two-, eleven- and twelve-argument constructors
	 * set it, apart from its setter.
	 */
	@SerializedName("cpf")
	private String txAccessName;
	@SerializedName("password")
	private String txAccessPassword;
	/**
	 * Sent as "confirm_password" and set only by the five- and six-string sign-up constructors and
	 * its setter.
	 */
	@SerializedName("confirm_password")
	private String txConfirmAccessPassword;
	@SerializedName("picture")
	private String txPicture;
	@SerializedName("phone")
	private String txPhone;
	@SerializedName("email")
	private String txEmail;
	@SerializedName("firebase_token")
	private String txFirebaseToken;
	@SerializedName("facebook_token")
	private String txFacebookToken;
	@SerializedName("api_token")
	private String txAPIToken;
	@SerializedName("device_token")
	private String txDeviceToken;
	/**
	 * Separate from "api_token": "access_token" is filled only by the four-argument constructor
	 * and its setter.
	 */
	@SerializedName("access_token")
	private String txAccessToken;

	/**
	 * Declared as the abstract CustomFields, which does not implement Serializable, so
	 * Java-serializing this user fails unless the stored subclass does.
	 */
	@SerializedName("custom_fields")
	private CustomFields fields;

	/**
	 * The zipcode, number and complement keys are set by no constructor, only through their
	 * setters.
	 */
	@SerializedName("zipcode")
	private String zipcode;
	@SerializedName("address")
	private String address;
	@SerializedName("number")
	private String number;
	@SerializedName("neighborhood")
	private String neighborhood;
	@SerializedName("complement")
	private String compliment;
	/**
	 * A boxed Long, so an unset id stays null instead of becoming 0.
	 */
	@SerializedName("state_id")
	private Long stateId;
	@SerializedName("city_id")
	private Long cityId;
	@SerializedName("state")
	private String state;
	@SerializedName("city")
	private String city;

	@SerializedName("image")
	private Image image;

	// ***** CONSTRUCTORS ***** //
	public LoggedInUser() {}

	// RESET PASSWORD OPERATION
	public LoggedInUser(String email){
		// The reset body therefore holds only "email"; every other key stays null.
		this.txEmail = email;
	}

	/**
	 * Puts username under "cpf", whereas the three-argument constructor below puts its username
	 * under "email".
	 */
	public LoggedInUser(String username, String password) {
		this.txAccessName = username;
		this.txAccessPassword = password;
	}

	// LOGIN OPERATION
	public LoggedInUser(String username, String password, String deviceToken) {
		// Used by login: username goes to "email" and deviceToken to "device_token".
		this.txEmail = username;
		this.txAccessPassword = password;
		this.txDeviceToken = deviceToken;
	}

	/**
	 * Fills id, name, email and access_token, leaving the password and api_token null.
	 */
	public LoggedInUser(String txId, String txName, String email, String accessToken) {
		this.txId = txId;
		this.txName = txName;
		this.txEmail = email;
		this.txAccessToken = accessToken;
	}

	/**
	 * Same as the six-string sign-up constructor without a device token.
	 */
	public LoggedInUser(String txName, String email, String phone, String accessPassword, String confirmAccessPassword) {
		this.txName = txName;
		this.txEmail = email;
		this.txPhone = phone;
		this.txAccessPassword = accessPassword;
		this.txConfirmAccessPassword = confirmAccessPassword;
	}

	// SIGNUP OPERATION
	public LoggedInUser(String txName, String email, String phone, String accessPassword, String confirmAccessPassword, String deviceToken) {
		// Sign-up values: name, email, phone, password, confirm_password and device_token.
		// Picture, cpf and every token other than device_token stay null.
		this.txName = txName;
		this.txEmail = email;
		this.txPhone = phone;
		this.txAccessPassword = accessPassword;
		this.txConfirmAccessPassword = confirmAccessPassword;
		this.txDeviceToken = deviceToken;
	}

	/**
	 * Fills every account key except access_token, custom_fields and the address keys. All eleven
	 * parameters are Strings, so argument order matters, and swapping two still compiles.
	 */
	public LoggedInUser(String id, String name, String userName, String userPassword, String picture, String email, String mobileNumber, String firebaseToken, String facebookToken, String apiToken, String deviceToken) {
		this.txId = id;
		this.txName = name;
		this.txAccessName = userName;
		this.txAccessPassword = userPassword;
		this.txPicture = picture;
		this.txEmail = email;
		this.txPhone = mobileNumber;
		this.txFirebaseToken = firebaseToken;
		this.txFacebookToken = facebookToken;
		this.txAPIToken = apiToken;
		this.txDeviceToken = deviceToken;
	}

	/**
	 * Same as the eleven-argument form, plus custom_fields.
	 */
	public LoggedInUser(String id, String name, String userName, String userPassword, String picture, String email, String mobileNumber, String firebaseToken, String facebookToken, String apiToken, String deviceToken, CustomFields fields) {
		this.txId = id;
		this.txName = name;
		this.txAccessName = userName;
		this.txAccessPassword = userPassword;
		this.txPicture = picture;
		this.txEmail = email;
		this.txPhone = mobileNumber;
		this.txFirebaseToken = firebaseToken;
		this.txFacebookToken = facebookToken;
		this.txAPIToken = apiToken;
		this.txDeviceToken = deviceToken;
		this.fields = fields;
	}

	/**
	 * Address-only body. Its parameter types differ from the six-string sign-up constructor only
	 * in the two Long positions. A call passing the literal null for both positions would be
	 * ambiguous and fail to compile, so cast those nulls to Long or String.
	 */
	public LoggedInUser(String address, String neighborhood, Long stateId, Long cityId, String state, String city) {
		this.address = address;
		this.neighborhood = neighborhood;
		this.stateId = stateId;
		this.cityId = cityId;
		this.state = state;
		this.city = city;
	}

	// ***** GETTERS AND SETTERS ***** //
	public String getTxId() {
		return txId;
	}

	public void setTxId(String userId) {
		this.txId = userId;
	}

	public String getTxName() {
		return txName;
	}

	/**
	 * Writes "name"; despite the parameter name, this is not the "cpf" access name.
	 */
	public void setTxName(String userName) {
		this.txName = userName;
	}

	public String getTxAccessName() {
		return txAccessName;
	}

	/**
	 * Writes the "cpf" key, despite the parameter name.
	 */
	public void setTxAccessName(String userName) {
		this.txAccessName = userName;
	}

	public String getTxAccessPassword() {
		return txAccessPassword;
	}

	public void setTxAccessPassword(String userPassword) {
		this.txAccessPassword = userPassword;
	}

	public String getTxConfirmAccessPassword() {
		return txConfirmAccessPassword;
	}

	public void setTxConfirmAccessPassword(String userConfirmPassword) {
		this.txConfirmAccessPassword = userConfirmPassword;
	}

	public String getTxPicture() {
		return txPicture;
	}

	public void setTxPicture(String picture) {
		this.txPicture = picture;
	}

	public String getTxPhone() {
		return txPhone;
	}

	public void setTxPhone(String mobileNumber) {
		this.txPhone = mobileNumber;
	}

	public String getTxEmail() {
		return txEmail;
	}

	public void setTxEmail(String email) {
		this.txEmail = email;
	}

	public String getTxFirebaseToken() {
		return txFirebaseToken;
	}

	public void setTxFirebaseToken(String firebaseToken) {
		this.txFirebaseToken = firebaseToken;
	}

	public String getTxFacebookToken() {
		return txFacebookToken;
	}

	public void setTxFacebookToken(String facebookToken) {
		this.txFacebookToken = facebookToken;
	}

	public String getTxAPIToken() {
		return txAPIToken;
	}

	public void setTxAPIToken(String apiToken) {
		this.txAPIToken = apiToken;
	}

	public String getTxDeviceToken() {
		return txDeviceToken;
	}

	public void setTxDeviceToken(String deviceToken) {
		this.txDeviceToken = deviceToken;
	}

	public String getTxAccessToken() {
		return txAccessToken;
	}

	public void setTxAccessToken(String accessToken) {
		this.txAccessToken = accessToken;
	}

	public CustomFields getFields() {
		return fields;
	}

	public void setFields(CustomFields fields) {
		this.fields = fields;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNeighborhood() {
		return neighborhood;
	}

	public void setNeighborhood(String neighborhood) {
		this.neighborhood = neighborhood;
	}

	/**
	 * Reads the "complement" key.
	 */
	public String getCompliment() {
		return compliment;
	}

	public void setCompliment(String compliment) {
		this.compliment = compliment;
	}

	public Long getStateId() {
		return stateId;
	}

	public void setStateId(Long stateId) {
		this.stateId = stateId;
	}

	public Long getCityId() {
		return cityId;
	}

	public void setCityId(Long cityId) {
		this.cityId = cityId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}
}
