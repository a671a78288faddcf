/*
 * Shows one job listing as a vertical stack of UI blocks. initComponents creates the blocks inside
 * the layout's container and fills them from the listing given at construction. It then calls
 * refreshUI, which requests the same listing by id and, if a copy arrives, fills the same blocks
 * again on the UI thread. showListing is the one place that maps listing fields onto blocks, so
 * initComponents must have created them first. The format helpers turn tags, year-of-study codes
 * and job-type flags into comma-separated text, or null when there is nothing to show.
 */
package com.jalladex.view.page.jobs;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.desire2learn.campuslife.csulb.edu.directory.R;
import com.jalladex.androidutils.ImageUtils;
import com.jalladex.controller.service.analytics.AnalyticsContext;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.StringUtils;
import com.jalladex.view.PageContext;
import com.jalladex.view.page.SubPage;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBEmail;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBLocationString;
import com.jalladex.view.uicomponents.uiblock.UIBPhone;
import com.jalladex.view.uicomponents.uiblock.UIBTags;
import com.jalladex.view.uicomponents.uiblock.UIBTimeWithTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

import java.util.ArrayList;
import java.util.List;

public class JobListingDetailsPage extends SubPage {
	
	/**
	 * Listing given at construction and shown at once; refreshUI reads only its id, and a fetched
	 * copy is displayed but never stored back into this field.
	 */
	private final JobListing listing;
	
	public JobListingDetailsPage(PageContext context, JobListing listing) {
		super(context);
		this.listing = listing;
	}
	
	/**
	 * A null str is passed through unchanged as the content text; the cast brings the chained
	 * result back to UIBTags.Params for setParams.
	 */
	private UIBTags.Params buildTagsParams(@StringRes int titleId, @Nullable String str) {
		return (UIBTags.Params) new UIBTags.Params(controller.getMainActivity())
				.setContentText(str)
				.setTitle(titleId);
	}
	
	/**
	 * Blocks are assigned in initComponents in the order they appear on screen and stay null until
	 * then.
	 */
	private UIBImageBanner      imageBanner;
	private UIBDescription      descriptionBlock;
	private UIBImageRowItem     employerRow;
	private UIBLocationString   locationBlock;
	private UIBTimeWithTitle    applicationDeadlineBlock;
	private UIBTimeWithTitle    startDateBlock;
	private UIBTags             tagsBlock;
	private UIBTags             yearOfStudyBlock;
	private UIBTags             jobTypeBlock;
	private UIBBaseRowItem      howToApplyBlock;
	private UIBPhone            phoneBlock;
	private UIBEmail            emailBlock;
	
	/**
	 * Overwrites every block from the given listing, so calling it again with a fetched copy fully
	 * replaces what the earlier copy showed; it must run on the UI thread.
	 */
	private void showListing(JobListing listing) {
		imageBanner.setParams(new UIBImageBanner.Params(controller.getMainActivity())
				.setImageUrl(listing.store_logo_url)
				.setTitleText(listing.title));
		
		descriptionBlock.setText(listing.description);
		
		// The employer row reuses the banner's logo URL, and its unlimited description lines keep
		// long employer names from being cut off.
		employerRow.setParams(new UIBImageRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setDescriptionMaxLines(Integer.MAX_VALUE)
				.setImage(new ImageUtils.UrlImageSource(listing.store_logo_url))
				.setTitle(R.string.employer)
				.setDescription(listing.store_name));
		
		// Both dates arrive as epoch seconds, with -1 meaning the date is missing.
		bindDateField(applicationDeadlineBlock, R.string.application_deadline, listing.application_deadline);
		bindDateField(startDateBlock, R.string.job_start_date, listing.contract_start);
		
		locationBlock.setParams(new UIBLocationString.Params(controller.getMainActivity())
				.setLocationString(listing.location));
		
		// Each format helper may return null, which is passed on to the tags block as empty
		// content.
		tagsBlock.setParams(buildTagsParams(R.string.tags, formatTags(listing)));
		
		yearOfStudyBlock.setParams(buildTagsParams(R.string.desired_year_of_study, formatYearsOfStudy(listing)));
		jobTypeBlock.setParams(buildTagsParams(R.string.job_type, formatJobTypes(listing)));
		
		howToApplyBlock.setParams(new UIBBaseRowItem.Params(controller.getMainActivity())
				.applyFaintTitleStyle()
				.setTitleMaxLines(Integer.MAX_VALUE)
				.setDescriptionMaxLines(Integer.MAX_VALUE)
				.setTitle(R.string.how_to_apply)
				.setDescription(listing.how_to_apply));
		
		phoneBlock.setParams(new UIBPhone.Params(controller.getMainActivity())
				.setPhoneNumber(listing.phone));
		
		// Fall back to the employer's address when the listing has no own contact e-mail
		String email = StringUtils.isNullOrEmpty(listing.email) ? listing.store_email : listing.email;
		emailBlock.setParams(new UIBEmail.Params(controller.getMainActivity())
				.setEmail(email));
	}
	
	/**
	 * Converts the seconds with EpochConverter.fromSeconds before formatting. -1 is checked first, so it
	 * is never formatted as a real date.
	 */
	private void bindDateField(@NonNull UIBTimeWithTitle view, @StringRes int titleRes, long date) {
		// -1 marks a missing date
		String timeString = date == -1 ? null
				: RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochConverter.fromSeconds(date));
		view.setParams(
				(UIBTimeWithTitle.Params) new UIBTimeWithTitle.Params(controller.getMainActivity())
						.setTimeString(timeString)
						.setTitle(titleRes));
	}
	
	@Override
	@NonNull
	public AnalyticsContext getAnalyticsCurrentContext() { return AnalyticsContext.JOB_DETAILS; }
	
	@Override
	protected int getTitleStringResId() {
		return R.string.job_details;
	}
	
	@Override
	public int getLayoutID() {
		// The layout must contain the container with id subpage_joblisting_details_uiblock that
		// initComponents looks up.
		return R.layout.subpage_joblisting_details;
	}
	
	@Override
	public void initComponents(View mainView) {
		// One shared params object gives every block except the banner a separator after it.
		UIBlocksContainer.UIBAddParams autoSeparatorParams = new UIBlocksContainer.UIBAddParams()
				.setSeparatorAfter(true);
		UIBlocksContainer cont = (UIBlocksContainer) mainView.findViewById(R.id.subpage_joblisting_details_uiblock);
		
		// The order of these calls is the display order; the banner is added without separator
		// params, so nothing separates it from the description.
		imageBanner = cont.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		descriptionBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, autoSeparatorParams);
		employerRow = cont.addUIBlockItem(controller.getMainActivity(), UIBImageRowItem.class, autoSeparatorParams);
		locationBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBLocationString.class, autoSeparatorParams);
		applicationDeadlineBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBTimeWithTitle.class, autoSeparatorParams);
		startDateBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBTimeWithTitle.class, autoSeparatorParams);
		tagsBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBTags.class, autoSeparatorParams);
		yearOfStudyBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBTags.class, autoSeparatorParams);
		jobTypeBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBTags.class, autoSeparatorParams);
		howToApplyBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBBaseRowItem.class, autoSeparatorParams);
		phoneBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBPhone.class, autoSeparatorParams);
		emailBlock = cont.addUIBlockItem(controller.getMainActivity(), UIBEmail.class, autoSeparatorParams);
		
		// The listing already in hand is shown first, so the page is filled while the refresh
		// request is still pending.
		showListing(listing);
		refreshUI();
	}
	
	
	@Override
	public void refreshUI() {
		// Fetches the listing again by the id of the listing given at construction; runOnUiThread
		// makes showListing touch the views on the UI thread, whichever thread delivers the
		// result.
		controller.getApiClient().getJobListing(listing.id, new GetRequestCallBack() {
			
			@Override
			public void requestResult(Object result) {
				handleListing((JobListing) result);
			}
			
			// This parameter shadows the field, so showListing receives the fresh copy while the
			// field keeps the original.
			public void handleListing(@Nullable final JobListing listing) {
				// A null result leaves the blocks as they are.
				if (listing == null) return;
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showListing(listing);
					}
				});
			}
		});
	}
	
	
	@Nullable
	private String formatTags(@NonNull JobListing listing) {
		// Assumes tags is non-null; for example ["paid", "remote"] becomes "paid, remote".
		if (listing.tags.isEmpty()) return null;
		return StringUtils.join(listing.tags, ", ");
	}
	
	@Nullable
	private String formatYearsOfStudy(@NonNull JobListing listing) {
		// Each known code is replaced by its string resource text, and list order is kept; an
		// empty year_of_study list yields null.
		List<String> listingStrings = new ArrayList<>();
		for (String code : listing.year_of_study) {
			// Stays null when the code matches none of the six known codes.
			Integer id = null;
			if (JobListing.YearOfStudyCode.UNDERGRADUATE_FIRST_YEAR.codeString.equals(code)) {
				id = R.string.year_of_study_text_u1;
			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_SECOND_YEAR.codeString.equals(code)) {
				id = R.string.year_of_study_text_u2;
			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_THIRD_YEAR.codeString.equals(code)) {
				id = R.string.year_of_study_text_u3;
			} else if (JobListing.YearOfStudyCode.UNDERGRADUATE_FOURTH_YEAR.codeString.equals(code)) {
				id = R.string.year_of_study_text_u4;
			} else if (JobListing.YearOfStudyCode.MASTER_GRADUATE_ANY_YEAR.codeString.equals(code)) {
				id = R.string.year_of_study_text_ms;
			} else if (JobListing.YearOfStudyCode.POST_GRADUATE_PHD_ANY_YEAR.codeString.equals(code)) {
				id = R.string.year_of_study_text_phd;
			}
			// Unknown codes are shown as they are
			if (id != null) code = controller.getMainActivity().getString(id);
			listingStrings.add(code);
		}
		if (listingStrings.isEmpty()) return null;
		return StringUtils.join(listingStrings, ", ");
	}
	
	@Nullable
	private String formatJobTypes(@NonNull JobListing listing) {
		// Flags are checked in a fixed order, so the text order never depends on the data:
		// part-time plus summer always gives the part-time text, then the summer text.
		List<Integer> resIds = new ArrayList<>();
		if (listing.is_full_time)  resIds.add(R.string.jobs_job_type_full_time);
		if (listing.is_part_time)  resIds.add(R.string.jobs_job_type_part_time);
		if (listing.is_internship) resIds.add(R.string.jobs_job_type_internship);
		if (listing.is_summer)     resIds.add(R.string.jobs_job_type_summer);
		if (listing.is_oncampus)   resIds.add(R.string.jobs_job_type_on_campus);
		if (listing.is_credited)   resIds.add(R.string.jobs_job_type_for_credit);
		if (listing.is_volunteer)  resIds.add(R.string.jobs_job_type_volunteer);
		
		// With no flag set, null is returned, so the block gets no content.
		if (resIds.isEmpty()) return null;
		
		List<String> listingStrings = new ArrayList<>();
		for (int i : resIds) listingStrings.add(controller.getMainActivity().getString(i));
		
		return StringUtils.join(listingStrings, ", ");
	}
	
}
