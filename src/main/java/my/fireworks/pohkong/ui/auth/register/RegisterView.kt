/*
 * View contract for RegisterActivity, declaring nothing beyond BaseView itself.
 */
package my.fireworks.pohkong.ui.auth.register

import my.fireworks.pohkong.ui.base.BaseView

interface RegisterView : BaseView
