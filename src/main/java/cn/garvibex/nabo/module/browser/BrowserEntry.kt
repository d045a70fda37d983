/*
 * Shows an HTML form in a dialog's WebView and passes what the page submits back to Kotlin.
 * showForm wraps the caller's markup with buildPage, turns on JavaScript, registers a WebInterface
 * under the name android and loads the page. The page's script serializes the form to JSON and
 * calls window.android.submit, which reaches the submit lambda; a true result closes the dialog.
 * buildPage supplies the shared styling, a day or night body class and the serializer, while
 * buildFormPage adds a form with id form and scripts that fill, add and save fields.
 */
package cn.garvibex.nabo.module.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import cn.garvibex.nabo.databinding.DialogWebviewBinding
import cn.garvibex.nabo.katty.Katty
import base.BindingDialog

/**
 * Dialog whose only content is the title and WebView from DialogWebviewBinding.
 */
class BrowserEntry(activity: Activity) : BindingDialog<DialogWebviewBinding>(activity) {
    /**
     * Receives the JSON text the page submits and returns true to close the dialog. Being
     * lateinit, it must be assigned before the page can submit, or reading it in the callback
     * throws.
     */
    lateinit var submit: (String) -> Boolean

    /**
     * Inflates the binding so that the title and webview used by showForm exist.
     */
    override fun initViews() {
        bindView(DialogWebviewBinding.inflate(layoutInflater))
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun showForm(title: String, form: String) {
        // The dialog is shown first; the title and page are set on the binding after that.
        super.show()
        binding.run {
            this.title.text = title
            webview.run {
                settings.javaScriptEnabled = true
                // The interface is added before the page loads because a WebView only exposes
                // interfaces added before a load. A null message is dropped without calling
                // submit, and the dialog stays open when submit returns false. The callback runs
                // on the WebView's JavaScript bridge thread, not the UI thread.
                addJavascriptInterface(WebInterface { if (it != null && submit(it)) dismiss() }, "android")
                // The form is wrapped with empty header and footer. A null base URL gives the page
                // no origin, so relative links in the form have nothing to resolve against.
                loadDataWithBaseURL(null, wrapPage(form), "text/html", "UTF-8", null)
            }
        }
    }

    // Exposed to the page as window.android
    @Keep
    class WebInterface(var callback: (String?) -> Unit) {
        /**
         * Only methods with this annotation can be called from the page's JavaScript. The message
         * is null when the page passes null or undefined.
         */
        @JavascriptInterface
        fun submit(message: String?) {
            callback(message)
        }
    }

    companion object {

        /**
         * Adds no extra head content and no extra script, so the form markup must carry its own
         * form element with id form for the built-in submit handler to find it.
         */
        fun wrapPage(body: String?) = buildPage("", body, "")

        /**
         * Puts the body inside a form with id form and adds page functions. callSet takes one JSON
         * object {k, v}. For each element named k it sets the value, or, when the element has a t
         * attribute of checkbox or radio, checks it only if its value equals v. For example,
         * callSet('{"k":"mode","v":"b"}') on radios with values a and b and t="radio" checks b and
         * unchecks a; without t both would get value b. When no element is named k, it appends a
         * text field with a delete link that asks for confirmation, then removes the field's
         * block. callSetAll runs callSet for each item of a JSON array. callSave sends an array of
         * {t:"str", k, v} built from serializeForm.
         */
        fun buildFormPage(body: String) = buildPage(
            "",
            "<form action=\"\" method=\"get\" id=\"form\">$body</form>",
            """
                <script type="text/javascript">
                function callSet(json) {
                    let data = JSON.parse(json);
                    let n = document.getElementsByName(data.k);
                    if (n.length > 0) {
                        for (j = 0, len = n.length; j < len; j++) {
                            if (n[j].getAttribute("t") == null) {
                                n[j].value = data.v;
                            } else {
                                let tagName = n[j].getAttribute("t").toLocaleLowerCase();
                                if (tagName == 'checkbox' || tagName == 'radio') {
                                    n[j].checked = n[j].value == data.v;
                                } else {
                                    n[j].value = data.v;
                                }
                            }
                        }
                    } else {
                        let layout = document.createElement('ul');
                        layout.className = 'typecho-option';
                        layout.id = data.k + '-layout';
                        let li = document.createElement('li');
                        let label = document.createElement('label');
                        label.className = 'typecho-label';
                        label.setAttribute('for', data.k);
                        label.textContent = data.k;
                        let field = document.createElement('input');
                        field.setAttribute('name', data.k);
                        field.setAttribute('type', 'text');
                        field.className = 'text';
                        field.setAttribute('value', data.v);
                        let del = document.createElement('p');
                        del.className = 'description';
                        del.id = data.k + '-delete';
                        del.textContent = '戳我删除';
                        li.appendChild(label);
                        li.appendChild(field);
                        li.appendChild(del);
                        layout.appendChild(li);
                        document.getElementById('form').appendChild(layout);
                        del.addEventListener('click', function () {
                            delWarning(data.k);
                        });
                    }
                }

                function delWarning(name) {
                    if (confirm("您确定删除 " + name + " 字段吗?") == true) {
                        let ul = document.getElementById(name + "-layout");
                        if (ul != null) {
                            ul.parentNode.removeChild(ul);
                        }
                    }
                }

                function delDiv(id) {
                    var e = document.getElementById(id);
                    document.getElementById("form").removeChild(e);
                }

                function callSetAll(json) {
                    let array = JSON.parse(json);
                    for (var i in array) {
                        callSet(JSON.stringify(array[i]));
                    }
                }

                function callSave() {
                    let array = [];
                    let data = serializeForm('form');
                    for (var i in data) {
                        array.push({t: "str", k: i, v: data[i]});
                    }
                    window.android.submit(JSON.stringify(array));
                }</script>
            """.trimIndent()
        )

        // Themed page whose submit button sends the serialized form to window.android
        fun buildPage(header: String, body: String?, footer: String): String {
            // The header goes just before the closing head tag and the footer after the closing
            // body tag, ahead of the built-in script. Because that script comes after the body,
            // its button search sees every button in it. Only the first button of type submit is
            // rewired: its type becomes button, so a click does not submit the form itself, and
            // the click sends serializeForm('form') through window.android.submit. serializeForm
            // takes inputs, selects and textareas. It skips unnamed fields, unchecked checkboxes
            // or radios, and other input types. Names ending in [] collect into an indexed object.
            // For example, a text field a=1 and checked tags[] boxes x and y give
            // {"a":"1","tags":{"0":"x","1":"y"}}.
            return """<!DOCTYPE HTML>
<html class="no-js">
    <head>
        <meta charset="UTF-8">
        <meta http-equiv="X-UA-Compatible" content="IE=edge">
        <meta name="renderer" content="webkit">
        <meta name="viewport" content="width=device-width, initial-scale=1">
        <title>Label</title>
        <style>body {
    font-size: 16px;
}

body.day {
    background: #f8f8f8;
    color: #444444;
}

body.night {
    background: #212121;
    color: #d1d1d1;
}

span label {
    font-size: 12px;
}

form {
    overflow-x: hidden;
}

a {
    color: #444444;
    text-decoration: none;
}

.night a {
    color: #d1d1d1;
}

input[type=checkbox]:first-child {
    position: absolute !important;
    opacity: 0;
    margin: 0;
    background-color: #787878;
    border-radius: 50%;
    appearance: none;
    -moz-appearance: none;
    -webkit-appearance: none;
    -ms-appearance: none;
    display: block;
    pointer-events: none;
    width: 16px;
    height: 16px;
    outline: none;
    transform: scale(2);
    -ms-transform: scale(2);
    transition: opacity .3s, transform .3s;
}

input[type=checkbox] + label {
    padding-left: 29px !important;
    min-height: 16px;
    line-height: 16px;
    width: 100%;
    display: inline-block;
    position: relative;
    vertical-align: super;
    margin-bottom: 0;
    font-weight: normal;
    cursor: pointer;
}

input[type=checkbox]:checked + label::before, input[type=checkbox]:checked + input[type="hidden"] + label::before {
    background-color: #795548;
    border-color: #795548;
}

input[type=checkbox] + label::before, input[type=checkbox] + input[type="hidden"] + label::before {
    content: "";
    display: inline-block;
    position: absolute;
    width: 16px;
    height: 16px;
    border: 2px solid #787878;
    border-radius: 3px;
    margin-left: -29px;
    box-sizing: border-box;
}

input[type=checkbox]:checked + label::after, input[type=checkbox]:checked + input[type="hidden"] + label::after {
    content: "";
    display: inline-block;
    position: absolute;
    top: 0;
    left: 0;
    width: 5px;
    height: 9px;
    border-radius: 0;
    border: solid 2px #fff;
    border-left: none;
    border-top: none;
    transform: translate(6px, 2px) rotate(45deg);
    -ms-transform: translate(6px, 2px) rotate(45deg);
    box-sizing: border-box;
}

input[type=text], input[type=password], input[type=email], textarea {
    background: #fff;
    color: #444444;
    padding: 15px;
    border: none;
    outline-color: #303030;
    border-radius: 4px;
    -webkit-box-sizing: border-box;
    -moz-box-sizing: border-box;
    box-sizing: border-box;
}

select {
    background: #fff;
    color: #444444;
    border: none;
    max-width: 100%;
    outline-color: #303030;
    border-radius: 4px;
    padding: 15px;
}

.night input[type=text], .night input[type=password], .night input[type=email], .night textarea, .night select {
    background: #303030;
    color: #d1d1d1;
}

input[type=radio] {
    position: absolute !important;
    opacity: 0;
    margin: 0;
    background-color: #787878;
    border-radius: 50%;
    appearance: none;
    -moz-appearance: none;
    -webkit-appearance: none;
    -ms-appearance: none;
    display: block;
    pointer-events: none;
    width: 16px;
    height: 16px;
    outline: none;
    transform: scale(2);
    -ms-transform: scale(2);
    transition: opacity .3s, transform .3s;
}

input[type="radio"] + label {
    padding-left: 29px !important;
    min-height: 16px;
    line-height: 16px;
    display: inline-block;
    position: relative;
    vertical-align: top;
    margin-bottom: 0;
    font-weight: normal;
    cursor: pointer;
}

input[type="radio"] + label::before {
    content: "";
    display: inline-block;
    position: absolute;
    width: 16px;
    height: 16px;
    border-radius: 50%;
    border: 2px solid #787878;
    margin-left: -29px;
    box-sizing: border-box;
}

input[type="radio"] + label::after {
    content: "";
    position: absolute;
    width: 8px;
    height: 8px;
    border-radius: 50%;
    border: none;
    top: 4px;
    left: 4px;
    transform: none;
    -ms-transform: none;
}

input[type="radio"]:checked + label::after, input[type="radio"]:checked + input[type="hidden"] + label::after {
    background-color: #795548;
}

textarea {
    resize: vertical;
    width: 100%;
    height: 200px;
    line-height: 1.5;
}

.typecho-option {
    list-style: none;
    margin: 1em 0;
    padding: 0;
}

.typecho-option-submit li {
    border-bottom: none;
}

.typecho-option label.typecho-label {
    display: block;
    margin-bottom: .8em;
    font-weight: bold;
}

.typecho-option label.required:after {
    content: " *";
    color: #B94A48;
}

.typecho-option span {
    margin-right: 21px;
}

.typecho-option .description {
    margin: .8em 0 1em;
    color: #666666;
    font-size: 12px;
}

.typecho-option input.text {
    width: 100%;
}

.typecho-option input.num {
    width: 40px;
}

.typecho-option .multiline {
    display: block;
}

.night .typecho-option .description {
    color: #d1d1d1;
}

.typecho-option input.file {
    width: 100%;
    margin: .7em 0;
}

.btn {
    border: none;
    cursor: pointer;
    -moz-border-radius: 2px;
    -webkit-border-radius: 2px;
    border-radius: 8px;
    display: inline-block;
    font-size: 16px;
    padding: 12px;
    width: 100%;
    outline: none;
    vertical-align: middle;
}

.day .btn {
    background-color: #ffffff;
    color: #444444;
}

.night .btn {
    background-color: #303030;
    color: #ffffff;
}</style>
$header    </head>
<body class="${if (Katty.config.modeNight()) "night" else "day"}">
$body</body>
$footer<script>
function getElements(formId) {
    let form = document.getElementById(formId);
    let elements = [];
    let tagElements = form.getElementsByTagName('input');
    for (let j = 0; j < tagElements.length; j++) {
        elements.push(tagElements[j]);

    }
    let selectTagElements = form.getElementsByTagName('select');
    for (var j = 0; j < selectTagElements.length; j++) {
        elements.push(selectTagElements[j]);
    }
    let textareaElements = form.getElementsByTagName('textarea');
    for (var j = 0; j < textareaElements.length; j++) {
        elements.push(textareaElements[j]);
    }
    return elements;
}

function inputSelector(element) {
    if (element.checked)
        return [element.name, element.value];
}

function input(element) {
    let tagName = element.tagName.toLowerCase();
    if (tagName == "select" || tagName == "textarea") {
        return [element.name, element.value];
    }
    switch (element.type.toLowerCase()) {
        case 'submit':
        case 'hidden':
        case 'password':
        case 'text':
        case 'email':
        case 'number':
        case 'url':
        case 'tel':
        case 'search':
            return [element.name, element.value];
        case 'checkbox':
        case 'radio':
            return inputSelector(element);
    }
    return false;
}

function serializeElement(element) {
    let parameter = input(element);
    if (parameter) {
        let key = parameter[0];
        if (key.length === 0) return;

        if (parameter[1].constructor !== Array)
            parameter[1] = [parameter[1]];

        let values = parameter[1];
        let results = [];
        for (let i = 0; i < values.length; i++) {
            results[0] = key;
            results[1] = values[i];
        }
        return results;
    }
}

function serializeForm(formId) {
    let elements = getElements(formId);
    let forms = {};
    let checkbox = {};

    for (let i = 0; i < elements.length; i++) {
        let form = serializeElement(elements[i]);
        if (form) {
            let key = form[0].replace('[]', '');
            if (key.length == form[0].length) {
                forms[form[0]] = form[1];
            } else {
                let length = 0;
                if (forms[key] != null) {
                    checkbox = forms[key];
                    length = Object.keys(checkbox).length;
                }
                checkbox[length] = form[1];
                forms[key] = checkbox;
                checkbox = {};
            }
        }
    }
    return forms;
}
let btns = document.getElementsByTagName("button");
for (i = 0; i < btns.length; i++) {
    if (btns[i].type != null && btns[i].type.toLocaleLowerCase() == "submit") {
        btns[i].type = "button";
        btns[i].addEventListener('click', function () {
            let data = JSON.stringify(serializeForm('form'));
            window.android.submit(data);
            alert("提交中");
        });
        break;
    }
}</script>
</html>"""
        }
    }
}
