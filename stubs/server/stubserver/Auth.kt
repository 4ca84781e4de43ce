/*
 * Handlers that check the request's fields against the shared store and change its members, OTP
 * codes and verified phones. A sign-up that gives a phone number needs sendOtp and then verifyOtp
 * first, because register refuses a phone whose key is not in verifiedPhones. Login and
 * refreshToken both move the member's current token into oldTokens before issuing a new one.
 */
package stubserver

import my.fireworks.pohkong.data.remote.model.RefreshTokenResopnse
import my.fireworks.pohkong.data.remote.model.RegisterResponse
import my.fireworks.pohkong.data.remote.model.login.LoginResponse
import java.time.LocalDateTime

/** OTP, sign-up, log-in, token refresh and password endpoints. */
internal fun authRoutes(): Map<String, Handler> = mapOf(
    "api2/otp_register.php" serves { sendOtp() },
    "api2/otp_register_verification.php" serves { verifyOtp() },
    "api2/register.php" serves { register() },
    "api2/registerfr.php" serves { registerRelative("friend") },
    "api2/registerjr.php" serves { registerRelative("junior") },
    "api2/login.php" serves { login() },
    "api2/refreshToken.php" serves { refreshToken() },
    "api2/changepass.php" serves {
        val m = member()
        when {
            this["oldpass"] != m.password -> fail("Your current password is incorrect.")
            this["newpass"].length < 6 -> fail("The new password must be at least 6 characters.")
            this["newpass"] == m.password -> fail("The new password must be different from the current one.")
            else -> { m.password = this["newpass"]; ok("Your password has been changed.") }
        }
    },
    "api2/get_verify_password.php" serves {
        val m = member()
        if (this["pass"] == m.password) ok("Password verified.") else fail("Incorrect password.")
    },
    "e-commerce/api/forgetPass.php" serves {
        val byEmail = this["email"].isNotBlank()
        // The country code is matched as it is stored: digits only, as every other call sends it.
        val m = if (byEmail) store.memberByEmail(this["email"])
                else store.memberByPhone(this["phone"], this["phone_country"])?.takeIf { it.phoneCountry == this["phone_country"] }
        when {
            m == null && byEmail -> fail("This email address is not registered.")
            m == null -> fail("This mobile number is not registered.")
            else -> {
                // Only a record is added to passwordResets; no email or SMS goes out, although the
                // reply says a link was sent.
                store.passwordResets.add(PasswordReset(m.custid, if (byEmail) "email" else "sms", LocalDateTime.now()))
                ok(if (byEmail) "A link to reset your password has been sent to ${m.email}."
                   else "A link to reset your password has been sent by SMS to +${m.phoneCountry}${m.phone}.")
            }
        }
    },
    "api2/addDeviceToken.php" serves {
        val m = member()
        val token = this["token"]
        if (token.isBlank()) fail("Device token is missing.")
        else { if (token !in m.deviceTokens) m.deviceTokens.add(token); ok("Device registered.") }
    },
    "api2/resend_activation_link.php" serves {
        checkStaleToken()
        val m = store.memberByPhone(this["phone"], "") ?: store.memberByEmail(this["phone"])
        if (m == null) fail("This mobile number is not registered.") else ok("An activation link has been sent to ${m.email}.")
    }
)

private fun Call.sendOtp(): Any {
    val phone = Store.normPhone(this["phone"])
    if (phone.length < 7 || Store.normCountry(this["phone_country"]).isEmpty()) return fail("Please enter a valid mobile number.")
    if (store.memberByPhone(phone, this["phone_country"]) != null) return fail("This mobile number is already registered.")
    val code = store.newOtp()
    store.otps[Store.phoneKey(phone, this["phone_country"])] = code
    // The code is only printed to standard output; no SMS is sent, although the reply below says
    // one was.
    println("OTP for ${this["phone"]}: $code")
    return ok("A verification code has been sent to +${Store.normCountry(this["phone_country"])} $phone.")
}

private fun Call.verifyOtp(): Any {
    val key = Store.phoneKey(this["phone"], this["phone_country"])
    val code = store.otps[key] ?: return fail("Please request a verification code first.")
    if (this["otp_pin"].trim() != code) return fail("The verification code is incorrect. Please try again.")
    store.otps.remove(key)
    store.verifiedPhones.add(key)
    return ok("Your mobile number has been verified.")
}

private fun Call.register(): Any {
    fun failed(message: String) = RegisterResponse(status = "failed", message = message)
    val email = this["email"].trim()
    val social = this["socialmediatype"].isNotBlank() && this["socialmediatoken"].isNotBlank()
    val phone = Store.normPhone(this["phone"])
    val country = Store.normCountry(this["phone_country"])
    when {
        !EMAIL.matches(email) -> return failed("Please enter a valid email address.")
        this["fname"].isBlank() || this["lname"].isBlank() -> return failed("Please enter your first and last name.")
        !social && this["pass"].length < 6 -> return failed("The password must be at least 6 characters.")
        store.memberByEmail(email) != null -> return failed("This email address is already registered.")
        phone.isNotEmpty() && store.memberByPhone(phone, country) != null -> return failed("This mobile number is already registered.")
        phone.isNotEmpty() && Store.phoneKey(phone, country) !in store.verifiedPhones ->
            return failed("Please verify your mobile number first.")
        social && store.members.any { it.socialType == this["socialmediatype"] && it.socialToken == this["socialmediatoken"] } ->
            return failed("This ${this["socialmediatype"]} account is already registered.")
    }
    val m = store.newMember(email, phone, country, this["pass"], this["title"], this["fname"].trim(), this["lname"].trim())
    m.promo = this["promo"].toBoolean()
    if (social) { m.socialType = this["socialmediatype"]; m.socialToken = this["socialmediatoken"] }
    return RegisterResponse(status = SUCCESS, message = "Your account has been created.", custId = m.custid)
}

private fun Call.registerRelative(type: String): Any {
    val email = this["email"].trim()
    val parent = store.member(this["pid"])
    return when {
        !EMAIL.matches(email) -> fail("Please enter a valid email address.")
        this["pass"].length < 6 -> fail("The password must be at least 6 characters.")
        store.memberByEmail(email) != null -> fail("This email address is already registered.")
        parent == null -> fail("The inviting member was not found.")
        else -> {
            val m = store.newMember(email, Store.normPhone(this["phone"]), parent.phoneCountry, this["pass"], "", this["fname"], this["lname"])
            m.memberType = type
            m.postcode = this["postcode"]; m.nric = this["nric"]; m.gender = this["gender"]; m.race = this["race"]
            m.dob = isoDate(this["dob"]) ?: ""
            ok("The $type account for ${m.fname} has been created.")
        }
    }
}

private fun Call.login(): Any {
    fun failed(message: String) = LoginResponse(status = "failed", message = message)
    val social = this["socialmediatype"].isNotBlank()
    val m = if (social) {
        store.members.firstOrNull { it.socialType == this["socialmediatype"] && it.socialToken == this["socialmediatoken"] }
            ?: return failed("No account is linked to this ${this["socialmediatype"]} login. Please sign up.")
    } else {
        val found = when {
            this["email"].isNotBlank() -> store.memberByEmail(this["email"])
            this["phone"].isNotBlank() -> store.memberByPhone(this["phone"], this["phone_country"])
            this["nric"].isNotBlank() -> store.members.firstOrNull { it.nric.isNotEmpty() && it.nric == this["nric"].trim() }
            else -> return failed("Please enter your email or mobile number.")
        }
        if (found == null || found.password.isEmpty() || found.password != this["password"]) return failed("Invalid login details or password.")
        found
    }
    m.token?.let { m.oldTokens.add(it) }
    m.token = store.newToken()
    m.sid = store.newToken().take(16)
    return LoginResponse(
        status = SUCCESS, message = "Login successful.", changePassword = "false", register = "true",
        url = url("pages/member-centre?custid=${m.custid}"), sid = m.sid, email = m.email, phone = m.phone,
        custid = m.custid, name = m.displayName, fname = m.fname, lname = m.lname, token = m.token
    )
}

/** A new token for a member who sends one that was issued to them (the current one or a stale one). */
private fun Call.refreshToken(): Any {
    val m = store.member(this["custid"].trim()) ?: return RefreshTokenResopnse(status = "failed", message = NOT_FOUND)
    val old = this["token"]
    if (old.isEmpty() || (old != m.token && old !in m.oldTokens))
        return RefreshTokenResopnse(status = "failed", message = "Invalid token. Please log in again.")
    m.token?.let { m.oldTokens.add(it) }
    m.token = store.newToken()
    return RefreshTokenResopnse(status = SUCCESS, message = "Token refreshed.", token = m.token)
}

internal val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

internal fun Store.newMember(email: String, phone: String, country: String, password: String, title: String,
                             fname: String, lname: String): Member {
    val id = nextId()
    val m = Member(id, email, phone, country, password, title, fname, lname, 0, 0, "8800 %04d %04d".format(id.toInt() / 10000, id.toInt() % 10000))
    members.add(m)
    addPoints(m, 100, "bonus", "Welcome bonus", "Points for joining the membership programme")
    sendPrivate(id, "Welcome!", "Hi $fname, thank you for joining. 100 welcome points have been added to your account.")
    return m
}
