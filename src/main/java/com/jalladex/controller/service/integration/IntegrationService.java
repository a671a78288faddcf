package com.jalladex.controller.service.integration;

import androidx.annotation.Nullable;

import com.jalladex.model.Model;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;

import java.util.List;

/** The chosen school's integration, as the model holds it. */
public class IntegrationService {

	private final Model model;

	public IntegrationService(Model model) {
		this.model = model;
	}

	/** The school's first integration, or null when it has none. */
	@Nullable
	public IntegrationData getIntegrationData() {
		List<IntegrationData> integrations = model.getSchoolData().getIntegrations();
		return integrations.isEmpty() ? null : integrations.get(0);
	}
}
