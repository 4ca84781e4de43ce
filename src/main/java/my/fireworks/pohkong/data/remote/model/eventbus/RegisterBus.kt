/*
 * Holds thirteen mutable string fields of a customer's sign-up details, set either all at once by
 * the full constructor or one at a time after the no-argument constructor.
 */
package my.fireworks.pohkong.data.remote.model.eventbus

class RegisterBus {
    var mobile = ""
    var password = ""
    var firstName = ""
    var lastName = ""
    var email = ""
    var custId = ""
    var identification = ""
    var prefName = ""
    var gender = ""
    var nationality = ""
    var race = ""
    var dob = ""
    var anniversary = ""

    /**
     * Parameter names differ from the fields: phone fills mobile, pw password, identity
     * identification, pref prefName, nation nationality, anniv anniversary.
     */
    constructor(
        phone: String,
        pw: String,
        fname: String,
        lname: String,
        email: String,
        custId: String,
        identity: String,
        pref: String,
        gender: String,
        nation: String,
        race: String,
        dob: String,
        anniv: String
    ) {
        this.mobile = phone
        this.password = pw
        this.firstName = fname
        this.lastName = lname
        this.email = email
        this.custId = custId
        this.identification = identity
        this.prefName = pref
        this.gender = gender
        this.nationality = nation
        this.race = race
        this.dob = dob
        this.anniversary = anniv
    }

    /**
     * Leaves every field at its empty default, to be assigned afterwards.
     */
    constructor()
}
