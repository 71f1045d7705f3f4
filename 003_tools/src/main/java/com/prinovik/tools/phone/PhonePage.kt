/*
 * Holds two self-contained HTML pages as string constants and exposes them as html and expired,
 * each produced by passing the raw text through Brand.text. The main page's script first uploads
 * each picked file to /upload, then posts the command text as JSON {commands} to /run. It then
 * polls /status with the returned id once a second, showing the output and download links to /pull
 * for pulled files. Every endpoint is relative to the page's own path with any trailing slash
 * removed, so the page works under whatever prefix serves it.
 */
package com.prinovik.tools.phone

import com.prinovik.tools.Brand

/**
 * 手机扫码后打开的页面，用来把 ADB 命令和附带文件发到车机。
 * 全部写在代码里，不加载任何外部资源。
 */
object PhonePage {

    /**
     * Built on first access, and the same string is returned on every later read.
     */
    val html: String by lazy { Brand.text(HTML) }

    /**
     * Served in place of html when the page is opened with a code that is no longer valid, as its
     * text says.
     */
    val expired: String by lazy { Brand.text(EXPIRED) }

    /**
     * In the script, sent remembers files by name, size and lastModified, so pressing send again
     * skips files already uploaded. Uploads run one after another and must all finish before /run
     * is called. poll stops on a network error, on ok false, on rejected, or on any state other
     * than pending or running, and only then re-enables the button. File names are placed with
     * textContent, not innerHTML, and mb divides by 1048576, so 3145728 bytes shows as 3.0 MB.
     */
    private val HTML = """
<!doctype html><html lang="zh-CN"><head><meta charset="utf-8">
<meta name="viewport" content="width=device-width,initial-scale=1">
<title>跑跑工具 · 发 ADB 命令</title>
<style>
:root{color-scheme:dark}
body{margin:0;background:#0C0F14;color:#EEF2F8;font:16px/1.5 system-ui,-apple-system,"PingFang SC",sans-serif}
main{max-width:640px;margin:0 auto;padding:20px 16px 48px}
h1{font-size:22px;margin:4px 0 4px}
p.sub{color:#8D97A8;margin:0 0 20px;font-size:14px}
label{display:block;font-size:14px;color:#C3CBD8;margin:18px 0 8px}
textarea{width:100%;box-sizing:border-box;min-height:180px;background:#141922;color:#EEF2F8;border:1px solid #2C3646;border-radius:12px;padding:12px;font:14px/1.6 ui-monospace,Menlo,monospace}
.files{background:#141922;border:1px solid #2C3646;border-radius:12px;padding:12px}
.files input{color:#C3CBD8;font-size:14px;width:100%}
.file{display:flex;justify-content:space-between;font-size:13px;color:#C3CBD8;margin-top:8px;gap:8px}
.file span:last-child{color:#8D97A8;white-space:nowrap}
button{width:100%;height:52px;margin-top:20px;border:0;border-radius:14px;background:#3D7EFF;color:#fff;font-size:17px;font-weight:700}
button:disabled{background:#1F2633;color:#7D8AA3}
#msg{margin-top:14px;font-size:14px;color:#8D97A8;min-height:20px}
#msg.err{color:#FFB547}
pre{background:#0F1319;border:1px solid #1E2530;border-radius:12px;padding:12px;font:12px/1.6 ui-monospace,Menlo,monospace;white-space:pre-wrap;word-break:break-all;max-height:60vh;overflow:auto;color:#C3CBD8}
.hint{font-size:13px;color:#6C7688;margin-top:6px}
#dl a{display:flex;justify-content:space-between;gap:8px;background:#141922;border:1px solid #2C3646;border-radius:12px;padding:14px;margin-top:10px;color:#7FB0FF;text-decoration:none;font-size:15px}
#dl a span:last-child{color:#8D97A8;white-space:nowrap}
</style></head><body><main>
<h1>发 ADB 命令到车机</h1>
<p class="sub">一行一条。可以写 <code>adb shell xxx</code>，也可以直接写 <code>xxx</code>。车机上点「执行」后才会运行。</p>
<label for="cmds">命令</label>
<textarea id="cmds" placeholder="settings put global IS_BACK_PAGE 1&#10;adb push 高德.apk /sdcard/Download/&#10;adb install -r 高德.apk&#10;adb pull /system/framework/services.jar"></textarea>
<label for="pick">附带文件（给 adb push / adb install 用）</label>
<div class="files"><input id="pick" type="file" multiple><div id="list"></div>
<div class="hint">命令里只写文件名，例如 <code>adb push 1.mp3 /sdcard/Music/</code></div></div>
<button id="go">发送到车机</button>
<div id="msg"></div>
<pre id="out" hidden></pre>
<div id="dl" hidden><label>从车机拉下来的文件（点了下载到手机）</label><div id="dlist"></div></div>
</main>
<script>
const base=location.pathname.replace(/\/$/,'');
const $=id=>document.getElementById(id);
const sent={};
function mb(n){return (n/1048576).toFixed(1)+' MB'}
function showPulled(list){const l=$('dlist');$('dl').hidden=!list.length;l.innerHTML='';for(const f of list){const a=document.createElement('a');a.href=base+'/pull?name='+encodeURIComponent(f.name);a.download=f.name;a.innerHTML='<span></span><span></span>';a.children[0].textContent=f.name;a.children[1].textContent=mb(f.size);l.appendChild(a)}}
function say(t,err){$('msg').textContent=t;$('msg').className=err?'err':''}
$('pick').onchange=()=>{const l=$('list');l.innerHTML='';for(const f of $('pick').files){const d=document.createElement('div');d.className='file';d.innerHTML='<span></span><span></span>';d.children[0].textContent=f.name;d.children[1].textContent=mb(f.size);l.appendChild(d)}};
function upload(f){return new Promise((ok,bad)=>{const x=new XMLHttpRequest();x.open('POST',base+'/upload?name='+encodeURIComponent(f.name));
x.upload.onprogress=e=>{if(e.lengthComputable)say('正在传 '+f.name+'：'+Math.floor(e.loaded*100/e.total)+'%')};
x.onload=()=>{let r={};try{r=JSON.parse(x.responseText)}catch(e){}x.status==200?ok():bad(r.msg||('传输失败 '+x.status))};
x.onerror=()=>bad('连不上车机，确认手机和车机在同一个热点/WiFi');x.send(f)})}
async function poll(id){for(;;){await new Promise(r=>setTimeout(r,1000));let r;try{r=await (await fetch(base+'/status?id='+id)).json()}catch(e){say('和车机断开了',true);break}
if(!r.ok){say(r.msg,true);break}const o=$('out');o.hidden=!r.output;o.textContent=r.output;o.scrollTop=o.scrollHeight;showPulled(r.pulled||[]);
if(r.state=='pending')say('已发到车机，请在车机屏幕上点「执行」');else if(r.state=='running')say('车机正在执行…');
else if(r.state=='rejected'){say('车机上点了「拒绝」，没有执行',true);break}else{say('执行完了');break}}$('go').disabled=false}
$('go').onclick=async()=>{const text=$('cmds').value;if(!text.trim()){say('先写命令，一行一条',true);return}
$('go').disabled=true;try{for(const f of $('pick').files){const k=f.name+'|'+f.size+'|'+f.lastModified;if(sent[k])continue;await upload(f);sent[k]=1}
const r=await (await fetch(base+'/run',{method:'POST',headers:{'Content-Type':'application/json'},body:JSON.stringify({commands:text})})).json();
if(!r.ok){say(r.msg,true);$('go').disabled=false;return}say(r.msg);poll(r.id)}catch(e){say(typeof e=='string'?e:'连不上车机，确认手机和车机在同一个热点/WiFi',true);$('go').disabled=false}};
</script></body></html>""".trimIndent()

    /**
     * Static page with no script, styled inline so it needs nothing beyond this string.
     */
    private val EXPIRED = """
<!doctype html><html lang="zh-CN"><head><meta charset="utf-8"><meta name="viewport" content="width=device-width,initial-scale=1">
<title>二维码已过期</title></head>
<body style="margin:0;background:#0C0F14;color:#EEF2F8;font:17px/1.6 system-ui,sans-serif;display:flex;align-items:center;justify-content:center;min-height:100vh;text-align:center;padding:24px;box-sizing:border-box">
<div><h1 style="font-size:22px">二维码已经过期</h1><p style="color:#8D97A8">请在车机「跑跑工具 → 扫码发 ADB 命令」页重新扫码。</p></div>
</body></html>""".trimIndent()
}
