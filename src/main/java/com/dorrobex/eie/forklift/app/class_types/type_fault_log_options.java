/*
 * Turns JSON arrays into lists of option names and image entries, plus one raw branch array. Each
 * setter builds a new list, replacing any earlier one, and each getter returns null until its
 * setter has run. The string lists start with a fixed prompt entry such as "Brand" or "Select your
 * Branch...", so index 0 is a heading and real options begin at index 1. Any element lacking an
 * expected key makes getString throw a JSONException that the setter passes on. The field is
 * assigned before the loop, so the list is left partly filled.
 */
package com.dorrobex.eie.forklift.app.class_types;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class type_fault_log_options {


	private List<String> FuelType	;
	private List<String> Priority;
	private List<String> Brands;
	private List<String> Services;
	private List<String> Locations;
	private List<BrandImage> Splashes;
	private List<BrandImage> Logos;
	private List<String> MachineryType;
	private List<String> BranchLocations;
	private JSONArray ContactDetails;

	/**
	 * Each element must be an object with "name" and "image_path"; splash and logo parsing are the
	 * same apart from the target list.
	 */
	public void setSplashes(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		Splashes = new ArrayList<BrandImage>();
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			BrandImage brandImage = new BrandImage();
			brandImage.name = itemObject.getString("name");
			brandImage.image_path = itemObject.getString("image_path");
			Splashes.add(brandImage);
		}
	}

	public List<BrandImage> getSplashes() {
		return Splashes;
	}

	public void setLogos(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		Logos = new ArrayList<BrandImage>();
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			BrandImage image = new BrandImage();
			image.name = itemObject.getString("name");
			image.image_path = itemObject.getString("image_path");
			Logos.add(image);
		}
	}


	public List<BrandImage> getLogos() {
		return Logos;
	}

	public void setMachinery(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		MachineryType = new ArrayList<String>();
		// The prompt goes first, so a two-element array yields three entries: "Machinery Type",
		// then the first and second names.
		MachineryType.add("Machinery Type");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			MachineryType.add(itemObject.getString("name"));
		}
	}

	public List<String> getMachinery() {
		return MachineryType;
	}

	public void setServices(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		Services = new ArrayList<String>();
		// Same pattern as the machinery list, with its own prompt; services, brands, priorities
		// and fuel types differ only in prompt text.
		Services.add("Service Required");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			Services.add(itemObject.getString("name"));
		}
	}

	public List<String> getServices() {
		return Services;
	}

	public void setBrands(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		Brands = new ArrayList<String>();
		Brands.add("Brand");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			Brands.add(itemObject.getString("name"));
		}
	}

	public List<String> getBrands() {
		return Brands;
	}

	public void setPriority(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		Priority = new ArrayList<String>();
		Priority.add("PRIORITY");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			Priority.add(itemObject.getString("name"));
		}
	}

	public List<String> getPriority() {
		return Priority;
	}

	public void setFuelType(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		FuelType = new ArrayList<String>();
		FuelType.add("Fuel/Energy Type");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			FuelType.add(itemObject.getString("name"));
		}
	}

	public List<String> getFuelType() {
		return FuelType;
	}

	public void setLocations(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		Locations = new ArrayList<String>();
		Locations.add("Select your Branch...");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			// Only branches whose isLogable string is exactly "1" are kept; for [{Branch_Name A,
			// isLogable "1"}, {Branch_Name B, isLogable "0"}] the list becomes "Select your
			// Branch...", "A". Every element still needs isLogable, or getString throws.
			if (itemObject.getString("isLogable").equals("1"))
				Locations.add(itemObject.getString("Branch_Name"));
		}
	}

	public List<String> getLocations() {
		return Locations;
	}

	public void setBranchLocations(JSONArray arrList) throws JSONException {
		JSONObject itemObject;
		BranchLocations = new ArrayList<String>();
		BranchLocations.add("Select your Branch...");
		for (int iItem = 0; iItem < arrList.length(); iItem++) {
			itemObject = arrList.getJSONObject(iItem);
			// Unlike setLocations, every branch is listed regardless of isLogable, under the same
			// prompt.
			BranchLocations.add(itemObject.getString("Branch_Name"));
		}
	}

	public List<String> getBranchLocations() {
		return BranchLocations;
	}

	public void setBranchArray(JSONArray arrList) throws JSONException {
		// Stored as given, not copied, so later changes the caller makes to the array show through
		// getBranchArray.
		ContactDetails=arrList;
	}

	public JSONArray getBranchArray() {
		return ContactDetails;
	}

}
