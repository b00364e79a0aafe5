/*
 * Checks the pages the app shows in its web view screen. Settings opens the about, terms, privacy
 * and FAQ pages from one base address. The sign-up screen's terms line holds clickable spans, and
 * tapping the span that covers the given words opens the terms or privacy page from another base
 * address. Each opening is checked by a helper that takes the next started screen and reads its
 * toolbar title and the address its web view last loaded.
 */
package telratia.bts.com.telratia;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job: the web pages, from Settings and from the sign-up terms line. */
public class WebPagesTest extends UserScreens {

    /** Opens the page the app asked for; checks its title and the address it loads. */
    private void opens(String title, String url) {
        Activity page = next();
        assertEquals(CentraliseWebView.class, page.getClass());
        assertEquals(title, bar(page, R.id.toolbarTitleTxt).getText().toString());
        // Robolectric's web view records the last address passed to it, which is what is compared
        // here.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void settingsOpensAboutTermsPrivacyAndFaq() throws Exception {
        signIn("demo", "demo12345");
        Activity settings = start(Settings.class);
        String site = "https://admin.webapp.example/Htmls/";
        click(settings, R.id.aboutAppClick);
        opens("About", site + "about.html");
        click(settings, R.id.termsOfUseClick);
        opens("Terms of Use", site + "TermsOfUse.html");
        click(settings, R.id.privacyPolicyClick);
        opens("Privacy Policy", site + "PrivacyPolicy.html");
        click(settings, R.id.faqClick);
        opens("FAQ", site + "faq.html");
    }

    @Test
    public void theSignUpTermsLineLinksTermsAndPrivacy() {
        Activity signUp = start(LoginSignUp.class, new Intent(app, LoginSignUp.class).putExtra("isLogin", false));
        TextView line = signUp.findViewById(R.id.signUpTermsTxt);
        tap(line, "Terms of Service");
        opens("Terms of Service", "http://admin.appsite.example/Htmls/TermsOfUse.html");
        tap(line, "Privacy Policy");
        opens("Privacy Policy", "http://admin.appsite.example/Htmls/PrivacyPolicy.html");
    }

    /** Taps the link that covers exactly these words. */
    private static void tap(TextView line, String words) {
        // The text is read as a Spanned because the links are ClickableSpans attached to it, not
        // separate views.
        Spanned text = (Spanned) line.getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // Matches the span's whole text exactly, so a link that covers more or fewer words is
            // skipped.
            if (text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString().equals(words)) {
                link.onClick(line);
                return;
            }
        }
        // Reached only when no span's text equals the words; the test fails with the missing
        // phrase in the message.
        assertTrue("no link on " + words, false);
    }
}
