/*
 * Shows one of four fixed texts, chosen by an integer given at creation, above a small form that
 * sends a message to a phone number. onCreateView reads that integer back from the arguments,
 * resizes or hides parts of the layout to suit it, and fills the shared text view with styled HTML
 * or a string resource. It also wires two back buttons that swap the host container to a new
 * StreamingVideoFragment, and a country spinner whose selection writes a dialing code into the
 * contact field. The send button is routed through this fragment's onClick, which checks the field
 * length and the network before handing the number to AsyncMothodsClass. Of the TextWatcher
 * callbacks, only onTextChanged has a body.
 */
package com.dalroren.app.streaming.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.dalroren.app.R;
import com.dalroren.app.streaming.connection.ConnectionCheck;
import com.dalroren.app.streaming.constant.AsyncMothodsClass;

/**
 * Acts as its own click listener, for the send button only, and as a TextWatcher; the back buttons
 * and the spinner get anonymous listeners inside onCreateView instead.
 */
public class PrivacyandTerms extends Fragment implements OnClickListener,TextWatcher{
	
	/**
	 * Both buttons are looked up in onCreateView, so they are null until the view has been
	 * created.
	 */
	Button Btn_send,btnBack;
	/**
	 * The contact field holds the number that onClick sends; the spinner listener overwrites its
	 * text whenever a country is picked.
	 */
	EditText Edt_Contact;
	/**
	 * Loaded from the same resource id as ccode, but nothing below reads it after it is loaded.
	 */
	private String[] cname;
	/**
	 * Dialing codes indexed by spinner position, so their order must match the entries of the
	 * country_title array that feeds the spinner.
	 */
	private int[] ccode;
	private Spinner spinnerCountry;
	
	/**
	 * Created once per onCreateView and consulted only when the send button is pressed.
	 */
	ConnectionCheck mConnection;
	/**
	 * Static, so every instance shares one reference, and it points at the text view of whichever
	 * instance most recently created its view.
	 */
	public static TextView txt_privacyTerms;
	/**
	 * Holds 1 to 4 for the known pages; 0 is the default from the no-argument constructor.
	 */
	int drawerItem=0;
	
	/**
	 * The surface view is resized for pages 1 to 3, and the bottom view, which holds the form, is
	 * hidden for pages 1 to 4.
	 */
	LinearLayout ll_bottomView,ll_surfaceview;
	/**
	 * Made visible for every known page as the way back when the bottom view, with its own back
	 * button, is hidden.
	 */
	Button btn_backtoTV1;
	
	/**
	 * The platform rebuilds fragments through a public no-argument constructor, so this one must
	 * stay even though it sets nothing.
	 */
	public PrivacyandTerms() {
	}

	/**
	 * drawerItem is set here, and kept in the arguments for a recreated fragment, and picks the
	 * text shown in onCreateView. A value outside 1 to 4 leaves the text view, bottom view and back
	 * button as the layout declares them.
	 */
	public PrivacyandTerms(int drawerItem2) {
		// Setting the arguments in the constructor happens before the fragment is added, which is
		// the only time setArguments is allowed.
		this.drawerItem=drawerItem2;
		Bundle args = new Bundle();
		args.putInt("drawerItem", drawerItem2);
		setArguments(args);
	}

	/**
	 * Builds and returns the view each time the fragment's view is created, rebuilding every
	 * listener and reloading both country arrays on each call.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// The requested orientation belongs to the activity, so portrait stays in force after this
		// fragment is replaced, until other code changes it.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Inflated with attachToRoot false because the framework attaches the returned view to the
		// container itself.
		final View view = inflater.inflate(R.layout.privacy_terms, container, false);
		// Read from the arguments rather than trusting the field, so a fragment rebuilt through
		// the no-argument constructor still gets its page. The arguments must exist, because
		// getArguments is dereferenced without a check.
		drawerItem = getArguments().getInt("drawerItem");
	    // A new checker is bound to the current activity on every view creation.
	    mConnection = new ConnectionCheck(getActivity());
		spinnerCountry = (Spinner) view.findViewById(R.id.spinner_country);
		Edt_Contact = (EditText) view.findViewById(R.id.edt_contact_field);
		
		ll_surfaceview=(LinearLayout)view.findViewById(R.id.ll_surfaceview);
		ll_bottomView=(LinearLayout)view.findViewById(R.id.ll_bottomView);
		btn_backtoTV1=(Button)view.findViewById(R.id.btn_backtoTV1);
		
		// Assigning the static reference here makes it follow the newest view.
		txt_privacyTerms=(TextView)view.findViewById(R.id.txt_privacy_terms);
		
		// 1: about us, 2: advertise with us, 3: privacy policy, 4: terms of use
		if(drawerItem==1)
		{
			// Height 0 with weight 1.8 lets the parent LinearLayout size this view from its share
			// of the weights instead of its own height; page 4 skips this and keeps the layout's
			// own sizing.
			ll_surfaceview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1.8f));
			// Showing this back button and hiding the bottom view go together, because the other
			// back button sits in the hidden part.
			btn_backtoTV1.setVisibility(View.VISIBLE);
			ll_bottomView.setVisibility(View.GONE);
			
			// Built as HTML, with bold and font-colour tags and line breaks, so that fromHtml can
			// turn it into styled text.
			String aboutUs_AboutUs="<b><font color=\"#2e4e92\">Acme Streaming là gì...</b></font><br><br>Acme Streaming là một cộng đồng mạng của ngừơi Việt toàn cầu, nơi mọi người đến để giao lưu bằng cách GỌI THẤY NHAU, một phương tiện mà bạn có thể dùng để gọi và nhìn thấy nhau lên đến 4 người cùng một lúc, cũng như trao đổi thông tin thương mại qua dịch vụ đăng RAO VẶT dễ dàng, nhanh chóng của chúng tôi, và để được giải trí qua các kênh truyền hình và đài phát thanh trực tuyến-LIVE, cùng với hàng vạn phim Việt Nam, Hồng Kông,  Hàn Quốc, Ấn Độ, ca nhạc, hài kịch, tôn giáo và đặc biệt là News 24/7.<br><br>Để sử dụng trên vi tính, xin đến trang web, www.acmestreaming.example. Chúng tôi đang có mặt trên Android (tablet, Samsung smartphone), IOS (iPhone, Ipad), Apple TV, Samsung TV, Hisense TV, Panasonic TV, LG TV, Sony TV, Roku IPTV Box, Amazon TV và Amazon stick<br><br><font color=\"#2e4e92\">“Một cộng đồng mạng Việt Nam toàn cầu trong lòng bàn tay của bạn!”</font><br><br><b><font color=\"#2e4e92\">About Acme Streaming</b></font><br><br>Acme Streaming is an online Vietnamese global community brought together by common interests that span from online media such as Live TV and Radio channels to thousands of movies ranging from comedy, action, drama, music, documentary, religion and news that help users keep up with current events through its 24 hours dedicated news channel. Users can also connect with friends around the world through its interactive social media platform of Group Video Calling, where users can call, talk and see up to 4 friends at the same time. With its global Rao Vặt service, users can post classified ads easily and instantly with its world-class responsive application that enables users to trade with each other locally or globally all on one synchronized platform.<br><br>Check out <font color=\"#2e4e92\">www.acmestreaming.example.</font> Available at your service on Android, IOS (iPhone, Ipad, tablet), Apple TV IPTV box, Samsung TV, Hisense TV, Panasonic TV, LG TV, Sony TV, Roku IPTV Box, and Amazon TV and stick. ";
			// fromHtml produces a Spanned, so the colour and bold runs survive in the TextView.
			txt_privacyTerms.setText(Html.fromHtml(aboutUs_AboutUs));		
		}
		else if(drawerItem==2)
		{
			// Same layout change as page 1; only the text source differs.
			ll_surfaceview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1.8f));
			btn_backtoTV1.setVisibility(View.VISIBLE);
			ll_bottomView.setVisibility(View.GONE);
			
			// This page takes plain text from a string resource rather than inline HTML, so no
			// fromHtml step is needed.
			txt_privacyTerms.setText(getString(R.string.advertise_with_us));
		}
		else if(drawerItem==3)
		{
			// Same layout change as pages 1 and 2.
			ll_surfaceview.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0,1.8f));
			btn_backtoTV1.setVisibility(View.VISIBLE);
			ll_bottomView.setVisibility(View.GONE);
			
			// Each section is wrapped in small tags and separated by p and br tags, which fromHtml
			// renders as shrunken text with paragraph and line breaks.
			String htmlDataPrivacy="<body><small>Protecting your private information is our priority. This Statement of Privacy applies to the www.acmestreaming.example, its apps in all platforms and Acme Streaming, LLC and governs data collection and usage. For the purposes of this Privacy Policy, unless otherwise noted, all references to Acme Streaming, LLC include www.acmestreaming.example and Acme Streaming. The Acme Streaming website and application are online video and audio streaming platforms. By using the Acme Streaming services, you consent to the data practices described in this statement.</small>" +
			        
			        "<p></p><b><small>Collection of your Personal Information</small></b><br>" +
			        
			        "<small>Acme Streaming may collect personally identifiable information, such as your name. We may gather additional personal or non-personal information in the future.</small>" +
			        
			        "<p><small>Information about your computer hardware and software may be automatically collected by Acme Streaming. This information can include: your IP address, browser type, domain names, access times and referring website addresses. This information is used for the operation of the service, to maintain quality of the service, and to provide general statistics regarding use of the Acme Streaming website and applications.</small></p>" +
			        
			        "<p><small>Acme Streaming encourages you to review the privacy statements of websites and applications you choose to link to from Acme Streaming so that you can understand how those websites collect, use and share your information. Acme Streaming is not responsible for the privacy statements or other content on websites and applications outside of the Acme Streaming website and applications.</small></p>" +
			        
			        "<p></p><b><small>Use of your Personal Information</small></b>\n<br><small>Acme Streaming collects and uses your personal information to operate its website(s) and applications and deliver the services you have requested.</small>" +
			        
			        "<p><small>Acme Streaming may also use your personally identifiable information to inform you of other products or services available from Acme Streaming and its affiliates. Acme Streaming may also contact you via surveys to conduct research about your opinion of current services or of potential new services that may be offered.</small></p>" +
			        
			        "<p><small>Acme Streaming does not sell, rent or lease its customer lists to third parties.</small></p>" +
			        
			        "<p><small>Acme Streaming may share data with trusted partners to help perform statistical analysis, send you email, provide customer support, or push notifications. All such third parties are prohibited from using your personal information except to provide these services to Acme Streaming, and they are required to maintain the confidentiality of your information.</small></p>" +
			        
			        "<p><small>Acme Streaming may keep track of the websites and pages our users visit within Acme Streaming, in order to determine what Acme Streaming services are the most popular. This data is used to deliver customized content and advertising within Acme Streaming to customers whose behavior indicates that they are interested in a particular subject area.</small></p>" +
			        
			        "<p><small>Acme Streaming will disclose your personal information, without notice, only if required to do so by law or in the good faith belief that such action is necessary to: (a) conform to the edicts of the law or comply with legal process served on Acme Streaming or the site; (b) protect and defend the rights or properties of Acme Streaming; and, (c) act under exigent circumstances to protect the personal safety of users of Acme Streaming, or the public.</small></p>" +
			        
			        "<p></p><b><small>Security of your Personal Information</small></b><br>" +
			        
			        "<small>Acme Streaming secures your personal information from unauthorized access, use or disclosure. When personal information (such as a credit card number if applicable) is transmitted to other websites, it is protected through the use of encryption, such as the Secure Sockets Layer (SSL) protocol.</small>" +
			        
			        "<p></p><b><small>Children Under Thirteen</small></b><br><small>Acme Streaming does not knowingly collect personally identifiable information from children under the age of thirteen. If you are under the age of thirteen, you must ask your parent or guardian for permission to use this website.</small>" +
			        
			        "<p></p><b><small>Opt-Out & Unsubscribe</small></b><br><small>We respect your privacy and give you an opportunity to opt-out of receiving announcements of certain information. Users may opt-out of receiving any or all communications from Acme Streaming by contacting us here: - Email: contact@acmestreaming.example</small>"+

			        "<p></p><b><small>Changes to this Statement</small></b><br><small>Acme Streaming will occasionally update this Statement of Privacy to reflect our company and customer feedback." +
			        "Acme Streaming encourages you to periodically review this Statement to be informed of how Acme Streaming is protecting your information.</small>" +
			        
			        "<p></p><b><small>Contact Information</small></b>" +
			        "<br><small>Acme Streaming welcomes your questions or comments regarding this Statement of Privacy. If you believe that Acme Streaming has not adhered to this Statement, please contact Acme Streaming at:<br><br></small><small>Email Address:<br>contact@acmestreaming.example</small>" +
			        
			        "<br><br><small>Effective as of July 01, 2015</small></body>";
			
			// Parsed on every view creation, since the string is a local built from constants
			// inside this branch.
			txt_privacyTerms.setText(Html.fromHtml(htmlDataPrivacy));
		}
		else if(drawerItem==4)
		{
			
			// Unlike pages 1 to 3, the surface view keeps its layout parameters here, so only
			// visibility changes.
			btn_backtoTV1.setVisibility(View.VISIBLE);
			ll_bottomView.setVisibility(View.GONE);
			
			// Shares the markup style of the privacy text; the literal spans many joined pieces,
			// and their tags are resolved only once the whole string reaches fromHtml.
			String htmlDataTerms="<b><small>Agreement between user and acmestreaming.example and its applications </small></b><br>" +
			        
			        "<small>The acmestreaming.example and applications website (the \"Site\") is comprised of various web pages operated by Acme Streaming, LLC (\"Acme Streaming\").. acmestreaming.example and applications is offered to you conditioned on your acceptance without modification of the terms, conditions, and notices contained herein (the \"Terms\"). Your use of acmestreaming.example and applications constitutes your agreement to all such Terms. Please read these terms carefully, and keep a copy of them for your reference.</small>" +
			        
			        "<br><br><small>Acme Streaming provides platforms for internet video and audio streaming.</small>" +
			        
			        "<p></p><b><small>Privacy</small></b>" +
			        
			        "<br><small>Your use of acmestreaming.example and its applications is subject to Acme Streaming's Privacy Policy. Please review our Privacy Policy, which also governs the Site and informs users of our data collection practices.</small>" +
			        
			        "<p></p><b><small>Electronic Communications</small></b><br><small>Visiting acmestreaming.example and applications or sending emails to Acme Streaming constitutes electronic communications. You consent to receive electronic communications and you agree that all agreements, notices, disclosures and other communications that we provide to you electronically, via email and on the Site, satisfy any legal requirement that such communications be in writing.</small>" +
			        
			        "<p></p><b><small>Your account</small></b><br><small>If you use this site, you are responsible for maintaining the confidentiality of your account and password and for restricting access to your computer, and you agree to accept responsibility for all activities that occur under your account or password. You may not assign or otherwise transfer your account to any other person or entity. You acknowledge that Acme Streaming is not responsible for third party access to your account that results from theft or misappropriation of your account. Acme Streaming and its associates reserve the right to refuse or cancel service, terminate accounts, or remove or edit content in our sole discretion.</small>" +
			        
			        "<br><br><small>Acme Streaming does not knowingly collect, either online or offline, personal information from persons under the age of thirteen. If you are under 18, you may use acmestreaming.example and applications only with permission of a parent or guardian.</small>" +
			        
			        "<p></p><b><small>Links to third party sites/Third party services</small></b><br><small>acmestreaming.example and applications may contain links to other websites  (\"Linked Sites\") . The Linked Sites are not under the control of Acme Streaming and Acme Streaming is not responsible for the contents of any Linked Site, including without limitation any link contained in a Linked Site, or any changes or updates to a Linked Site. Acme Streaming is providing these links to you only as a convenience, and the inclusion of any link does not imply endorsement by Acme Streaming of the site or any association with its operators." +
			        
			        "<br><br>Certain services made available via acmestreaming.example and applications are delivered by third party sites and organizations. By using any product, service or functionality originating from the acmestreaming.example and applications domain, you hereby acknowledge and consent that Acme Streaming may share such information and data with any third party with whom Acme Streaming has a contractual relationship to provide the requested product, service or functionality on behalf of acmestreaming.example and applications users and customers." +
			        
			        "<p></p><b><small>No unlawful or prohibited use/Intellectual Property</small></b>" +
			        
			        "<br>You are granted a non-exclusive, non-transferable, revocable license to access and use acmestreaming.example and applications strictly in accordance with these terms of use. As a condition of your use of the Site, you warrant to Acme Streaming that you will not use the Site for any purpose that is unlawful or prohibited by these Terms. You may not use the Site in any manner which could damage, disable, overburden, or impair the Site or interfere with any other party's use and enjoyment of the Site. You may not obtain or attempt to obtain any materials or information through any means not intentionally made available or provided for through the Site." +
			        
			        "<br><br>All content included as part of the Service, such as text, graphics, logos, images, as well as the compilation thereof, and any software used on the Site, is the property of Acme Streaming or its suppliers and protected by copyright and other laws that protect intellectual property and proprietary rights. You agree to observe and abide by all copyright and other proprietary notices, legends or other restrictions contained in any such content and will not make any changes thereto." +
			        
			        "<br><br>You will not modify, publish, transmit, reverse engineer, participate in the transfer or sale, create derivative works, or in any way exploit any of the content, in whole or in part, found on the Site. Acme Streaming content is not for resale. Your use of the Site does not entitle you to make any unauthorized use of any protected content, and in particular you will not delete or alter any proprietary rights or attribution notices in any content. You will use protected content solely for your personal use, and will make no other use of the content without the express written permission of Acme Streaming and the copyright owner. You agree that you do not acquire any ownership rights in any protected content. We do not grant you any licenses, express or implied, to the intellectual property of Acme Streaming or our licensors except as expressly authorized by these Terms." +
			        
			        "<br><br><b>Use of communication services</b>" +
			        
			        "<br>The Site may contain bulletin board services, chat areas, news groups, forums, communities, personal web pages, calendars, and/or other message or communication facilities designed to enable you to communicate with the public at large or with a group (collectively, \"Communication Services\") , you agree to use the Communication Services only to post, send and receive messages and material that are proper and related to the particular Communication Service.</small>" +
			        
			        "<br><br><small>By way of example, and not as a limitation, you agree that when using a Communication Service, you will not: defame, abuse, harass, stalk, threaten or otherwise violate the legal rights (such as rights of privacy and publicity) of others; publish, post, upload, distribute or disseminate any inappropriate, profane, defamatory, infringing, obscene, indecent or unlawful topic, name, material or information; upload files that contain software or other material protected by intellectual property laws (or by rights of privacy of publicity) unless you own or control the rights thereto or have received all necessary consents; upload files that contain viruses, corrupted files, or any other similar software or programs that may damage the operation of another's computer; advertise or offer to sell or buy any goods or services for any business purpose, unless such Communication Service specifically allows such messages; conduct or forward surveys, contests, pyramid schemes or chain letters; download any file posted by another user of a Communication Service that you know, or reasonably should know, cannot be legally distributed in such manner; falsify or delete any author attributions, legal or other proper notices or proprietary designations or labels of the origin or source of software or other material contained in a file that is uploaded, restrict or inhibit any other user from using and enjoying the Communication Services; violate any code of conduct or other guidelines which may be applicable for any particular Communication Service; harvest or otherwise collect information about others, including e-mail addresses, without their consent; violate any applicable laws or regulations.</small>" +
			        
			        "<br><br><small>Acme Streaming has no obligation to monitor the Communication Services. However, Acme Streaming reserves the right to review materials posted to a Communication Service and to remove any materials in its sole discretion. Acme Streaming reserves the right to terminate your access to any or all of the Communication Services at any time without notice for any reason whatsoever.</small>" +
			        
			        "<br><br><small>Acme Streaming reserves the right at all times to disclose any information as necessary to satisfy any applicable law, regulation, legal process or governmental request, or to edit, refuse to post or to remove any information or materials, in whole or in part, in Acme Streaming's sole discretion.</small>" +
			        
			        "<br><br><small>Always use caution when giving out any personally identifying information about yourself or your children in any Communication Service. Acme Streaming does not control or endorse the content, messages or information found in any Communication Service and, therefore, Acme Streaming specifically disclaims any liability with regard to the Communication Services and any actions resulting from your participation in any Communication Service. Managers and hosts are not authorized Acme Streaming spokespersons, and their views do not necessarily reflect those of Acme Streaming.</small>" +
			        
			        "<br><br><small>Materials uploaded to a Communication Service may be subject to posted limitations on usage, reproduction and/or dissemination. You are responsible for adhering to such limitations if you upload the materials.</small>" +
			        
			        "<br><br><b><small>Materials provided to acmestreaming.example and applications or posted on any Acme Streaming web page</small></b>" +
			        
			        "<br><small>Acme Streaming does not claim ownership of the materials you provide to acmestreaming.example and applications (including feedback and suggestions) or post, upload, input or submit to any Acme Streaming Site or our associated services (collectively \"Submissions\"). . However, by posting, uploading, inputting, providing or submitting your Submission you are granting Acme Streaming, our affiliated companies and necessary sublicensees permission to use your Submission in connection with the operation of their Internet businesses including, without limitation, the rights to: copy, distribute, transmit, publicly display, publicly perform, reproduce, edit, translate and reformat your Submission; and to publish your name in connection with your Submission.</small>" +
			        
			        "<br><br><small>No compensation will be paid with respect to the use of your Submission, as provided herein. Acme Streaming is under no obligation to post or use any Submission you may provide and may remove any Submission at any time in Acme Streaming's sole discretion.</small>" +
			        
			        "<br><br><small>By posting, uploading, inputting, providing or submitting your Submission you warrant and represent that you own or otherwise control all of the rights to your Submission as described in this section including, without limitation, all the rights necessary for you to provide, post, upload, input or submit the Submissions.</small>" +
			        
			        "<br><br><b><small>International Users</small></b>" +
			        
			        "<br><small>The Service is controlled, operated and administered by Acme Streaming from our offices within the USA. If you access the Service from a location outside the USA, you are responsible for compliance with all local laws. You agree that you will not use the Acme Streaming Content accessed through acmestreaming.example and applications in any country or in any manner prohibited by any applicable laws, restrictions or regulations.</small>" +
			        
			        "<br><br><b><small>Indemnification</small></b>" +
			        
			        "<br><small>You agree to indemnify, defend and hold harmless Acme Streaming, its officers, directors, employees, agents and third parties, for any losses, costs, liabilities and expenses (including reasonable attorneys' fees) relating to or arising out of your use of or inability to use the Site or services, any user postings made by you, your violation of any terms of this Agreement or your violation of any rights of a third party, or your violation of any applicable laws, rules or regulations. Acme Streaming reserves the right, at its own cost, to assume the exclusive defense and control of any matter otherwise subject to indemnification by you, in which event you will fully cooperate with Acme Streaming in asserting any available defenses.</small>" +
			        
			        "<br><br><b><small>Liability disclaimer</small></b>" +
			        
			        "<br><small>THE INFORMATION, SOFTWARE, PRODUCTS, AND SERVICES INCLUDED IN OR AVAILABLE THROUGH THE SITE MAY INCLUDE INACCURACIES OR TYPOGRAPHICAL ERRORS. CHANGES ARE PERIODICALLY ADDED TO THE INFORMATION HEREIN. ACME STREAMING, LLC AND/OR ITS SUPPLIERS MAY MAKE IMPROVEMENTS AND/OR CHANGES IN THE SITE AT ANY TIME." +
			        
			        "<br><br>ACME STREAMING, LLC AND/OR ITS SUPPLIERS MAKE NO REPRESENTATIONS ABOUT THE SUITABILITY, RELIABILITY, AVAILABILITY, TIMELINESS, AND ACCURACY OF THE INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS CONTAINED ON THE SITE FOR ANY PURPOSE. TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, ALL SUCH INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS ARE PROVIDED \"AS IS\" WITHOUT WARRANTY OR CONDITION OF ANY KIND. ACME STREAMING, LLC AND/OR ITS SUPPLIERS HEREBY DISCLAIM ALL WARRANTIES AND CONDITIONS WITH REGARD TO THIS INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS, INCLUDING ALL IMPLIED WARRANTIES OR CONDITIONS OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE, TITLE AND NON-INFRINGEMENT." +
			        
			        "<br><br>TO THE MAXIMUM EXTENT PERMITTED BY APPLICABLE LAW, IN NO EVENT SHALL ACME STREAMING, LLC AND/OR ITS SUPPLIERS BE LIABLE FOR ANY DIRECT, INDIRECT, PUNITIVE, INCIDENTAL, SPECIAL, CONSEQUENTIAL DAMAGES OR ANY DAMAGES WHATSOEVER INCLUDING, WITHOUT LIMITATION, DAMAGES FOR LOSS OF USE, DATA OR PROFITS, ARISING OUT OF OR IN ANY WAY CONNECTED WITH THE USE OR PERFORMANCE OF THE SITE, WITH THE DELAY OR INABILITY TO USE THE SITE OR RELATED SERVICES, THE PROVISION OF OR FAILURE TO PROVIDE SERVICES, OR FOR ANY INFORMATION, SOFTWARE, PRODUCTS, SERVICES AND RELATED GRAPHICS OBTAINED THROUGH THE SITE, OR OTHERWISE ARISING OUT OF THE USE OF THE SITE, WHETHER BASED ON CONTRACT, TORT, NEGLIGENCE, STRICT LIABILITY OR OTHERWISE, EVEN IF ACME STREAMING, LLC OR ANY OF ITS SUPPLIERS HAS BEEN ADVISED OF THE POSSIBILITY OF DAMAGES. BECAUSE SOME STATES/JURISDICTIONS DO NOT ALLOW THE EXCLUSION OR LIMITATION OF LIABILITY FOR CONSEQUENTIAL OR INCIDENTAL DAMAGES, THE ABOVE LIMITATION MAY NOT APPLY TO YOU. IF YOU ARE DISSATISFIED WITH ANY PORTION OF THE SITE, OR WITH ANY OF THESE TERMS OF USE, YOUR SOLE AND EXCLUSIVE REMEDY IS TO DISCONTINUE USING THE SITE.</small>" +
			        
			        "<br><br><b><small>Termination/access restriction</b></small>" +
			        
			        "<br><small>Acme Streaming reserves the right, in its sole discretion, to terminate your access to the Site and the related services or any portion thereof at any time, without notice. To the maximum extent permitted by law, this agreement is governed by the laws of the State of California and you hereby consent to the exclusive jurisdiction and venue of courts in California in all disputes arising out of or relating to the use of the Site. Use of the Site is unauthorized in any jurisdiction that does not give effect to all provisions of these Terms, including, without limitation, this section.</small>" +
			        
			        "<br><br><small>You agree that no joint venture, partnership, employment, or agency relationship exists between you and Acme Streaming as a result of this agreement or use of the Site. Acme Streaming's performance of this agreement is subject to existing laws and legal process, and nothing contained in this agreement is in derogation of Acme Streaming's right to comply with governmental, court and law enforcement requests or requirements relating to your use of the Site or information provided to or gathered by Acme Streaming with respect to such use. If any part of this agreement is determined to be invalid or unenforceable pursuant to applicable law including, but not limited to, the warranty disclaimers and liability limitations set forth above, then the invalid or unenforceable provision will be deemed superseded by a valid, enforceable provision that most closely matches the intent of the original provision and the remainder of the agreement shall continue in effect.</small>" +
			        
			        "<br><br><small>Unless otherwise specified herein, this agreement constitutes the entire agreement between the user and Acme Streaming with respect to the Site and it supersedes all prior or contemporaneous communications and proposals, whether electronic, oral or written, between the user and Acme Streaming with respect to the Site. A printed version of this agreement and of any notice given in electronic form shall be admissible in judicial or administrative proceedings based upon or relating to this agreement to the same extent an d subject to the same conditions as other business documents and records originally generated and maintained in printed form. It is the express wish to the parties that this agreement and all related documents be written in English.</small>" +
			        
			        "<br><br><b><small>Changes to Terms</small></b>" +
			        
			        "<br><small>Acme Streaming reserves the right, in its sole discretion, to change the Terms under which acmestreaming.example and applications is offered. The most current version of the Terms will supersede all previous versions. Acme Streaming encourages you to periodically review the Terms to stay informed of our updates.<br><br><b><small>Contact Us</small></b>" +
			        
			        "<br><small>Acme Streaming welcomes your questions or comments regarding the Terms:</small>" +
			        
			        "<br><br><small>Email Address:<br>contact@acmestreaming.example<br><br>Effective as of July 01, 2015";
			
					// Sets the terms text; any drawerItem other than 1 to 4 skips all four
					// branches and leaves the text view as the layout inflated it.
					txt_privacyTerms.setText(Html.fromHtml(htmlDataTerms));
		}

		// This back button lives in the bottom view, so it can only be tapped on pages where that
		// view is still visible.
		btnBack=(Button)view.findViewById(R.id.btn_backtoTV);
		// Both back listeners do the same thing, so a change to the return path must be made in
		// both.
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A fresh fragment is built on every tap, so no state from an earlier
				// StreamingVideoFragment carries over.
				Fragment nextFrag= new StreamingVideoFragment();
				FragmentTransaction trans=getFragmentManager().beginTransaction();
				// Replace removes this fragment from the container with the given id, so the host
				// layout must have that id.
				trans.replace(R.id.container, nextFrag);
				// Nothing is added to the back stack, so the system back button will not return to
				// this page after the swap.
				trans.commit();
				
			}
		});
		
		// Visible only on pages 1 to 4, where it stands in for the hidden back button.
		btn_backtoTV1.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same replacement as the other back button; the two paths cannot be told apart
				// afterwards.
				Fragment nextFrag= new StreamingVideoFragment();
				FragmentTransaction trans=getFragmentManager().beginTransaction();
				trans.replace(R.id.container, nextFrag);
				trans.commit();
				
			}
		});
		
	
		// Reads the resource as strings; the next line reads the same resource as integers for use
		// as dialing codes.
		cname = getResources().getStringArray(R.array.countries_code);
		// ccode[position] is read in the spinner listener, so this array needs at least as many
		// entries as country_title has items, or a late pick goes out of bounds.
		ccode = getResources().getIntArray(R.array.countries_code);
		
		// The spinner shows the titles array, while the codes come from the other array by the
		// same index; the two are linked only by position.
		ArrayAdapter<CharSequence> spAdapter = ArrayAdapter.createFromResource(
				getActivity().getBaseContext(), R.array.country_title, 
				R.layout.spinner_item);
		
		// Closed and dropdown rows use different layouts: spinner_item for the closed view,
		// spinner_dropdown_list for the list.
		spAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list);
		// The prompt is shown as the title when the spinner opens in dialog mode.
		spinnerCountry.setPrompt("Qu\u00f4\u0301c Gia Nh\u00e2\u0323n Tin");
		spinnerCountry.setAdapter(spAdapter);
		
		
		// Every selection rewrites the contact field, so a number typed before a country is picked
		// is replaced.
		spinnerCountry.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Position 0 is treated as the no-country entry: it resets the hint and clears the
				// field instead of writing a code.
				if(position==0)
				{
					// The hint shows only while the field is empty, which the next line ensures.
					Edt_Contact.setHint("S\u00f4\u0301 \u0110i\u00ea\u0323n Thoa\u0323i Di \u0110\u00f4\u0323ng Ng\u01b0\u01a1\u0300i Nh\u00e2\u0323n Tin");
					// Clearing the text here means that pressing send straight after picking
					// position 0 hits the empty-field branch in onClick.
					Edt_Contact.setText("");
					
				}
				else
				{
					// prefill the country's dialing code
					Edt_Contact.setText("+"+ccode[position]);
				}
				
			}

			// Required by the interface; the field keeps whatever it last held.
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		// Looked up after the spinner setup, but the order does not matter, because no listener
		// fires before the view is returned.
		Btn_send=(Button)view.findViewById(R.id.btn_send);
		// The fragment itself handles the click, so onClick below must match this button's id.
		Btn_send.setOnClickListener(this);
		
		// The returned view is the one the framework attaches; all lookups above came from it, not
		// from the activity.
		return view;
	}


	/**
	 * Handles only the send button; clicks from any other view with this listener fall through and
	 * do nothing.
	 */
	@Override
	public void onClick(View v) {
		
		// Checked by id, because this method is shared through the OnClickListener interface
		// rather than bound to one button.
		if(v.getId()==R.id.btn_send)
		{
			// An empty field gets the prompt in the final else branch; every non-empty value goes
			// on to the length check.
			if(Edt_Contact.getText().toString().length()!=0)
			{
				// Lengths 1 to 8 are refused, so a freshly prefilled code such as "+44" (length 3)
				// is rejected until enough digits follow it to reach 9 or more characters.
				if(Edt_Contact.getText().toString().length()>=1 && Edt_Contact.getText().toString().length()<=8)
				{
						// The send is refused with a short toast, and the text is left as typed.
						Toast.makeText(getActivity(),"Please Add Contact No First.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The text is sent exactly as entered, with no trimming and no check on its
					// characters; only its length was checked above.
					String contact=Edt_Contact.getText().toString();
				    // The network is checked at click time, so a connection lost after this check
				    // is not caught here.
				    if(mConnection.isNetworkConnected()) 
				    {
				    	// Runs in the SENDSMS mode, with every other constructor slot passed as
				    	// null; execute receives the number and a fixed message text as its two
				    	// arguments.
				    	new AsyncMothodsClass(getActivity(),"SENDSMS", null, null, null, null, null, null, null,null,null,null, null,null,null, null, null,null, null).execute(contact,"Đây là ");
						// Cleared as soon as execute returns, so the field empties whether or not
						// the send later succeeds.
						Edt_Contact.setText("");
				    }
				    else
				    {
				    	// The literal 5 is passed where a Toast duration constant is expected.
				    	Toast.makeText(getActivity(),"NO INTERENET ACCESS", 5).show();
				    }
					
				}
				
			}
			else
			{
				// Shown when the field is empty, which is also the state after choosing spinner
				// position 0.
				Toast.makeText(getActivity(),"Choose Country To Send Message First.", Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}



	/**
	 * Writes a marker line to standard output whenever the watched text becomes empty; nothing
	 * else here reacts to text changes.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Length 0 is the only case handled; any other change passes silently.
		if(s.length()==0)
		{
			System.out.println("11111111111111");
		}
	}



	/**
	 * Left empty; it exists only to meet the TextWatcher interface.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		
	}



	/**
	 * Left empty; it exists only to meet the TextWatcher interface.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	
	

}
